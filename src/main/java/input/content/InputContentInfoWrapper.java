/*
 * Implements InputContent by delegating each call to one platform InputContentInfo. That object is
 * either built from URIs and a description or taken as an existing one.
 */
package input.content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContent {

    public final InputContentInfo info;

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    /**
     * The cast throws ClassCastException for anything that is not an InputContentInfo. A null
     * passes the cast, but every later delegated call then fails.
     */
    public InputContentInfoWrapper(Object info) {
        this.info = (InputContentInfo)info;
    }

    @Override
    public final void requestPermission() {
        info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public final Object getInfo() {
        // Returns the held platform object itself.
        return info;
    }

    @Override
    public final Uri getContentUri() {
        return info.getContentUri();
    }

}
