// Stand-in for AndroidX ActivityCompat.requestPermissions: only the members this app calls.
package app.permission;

import android.app.Activity;

public final class PermissionRequester {
    // Callers often pass AppState.mainView, which is null while Main is not alive: then nothing is asked.
    public static void request(Activity activity, String[] permissions, int requestCode) {
        if (activity == null) {
            return;
        }
        activity.requestPermissions(permissions, requestCode);
    }
}
