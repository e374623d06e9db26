/*
 * Abstracts committed rich content: its content and link URIs, MIME description, permission
 * request and underlying platform object.
 */
package input.content;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContent {

    void requestPermission();

    Uri getLinkUri();

    ClipDescription getDescription();

    Object getInfo();

    Uri getContentUri();
}
