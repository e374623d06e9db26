/*
 * Reads a library's version string using an Android Context.
 */
package app.libinfo;

import android.content.Context;

public interface VersionSource {

    String readVersion(Context context);
}
