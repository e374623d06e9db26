// Stand-in for AndroidX ContextCompat.checkSelfPermission: only the members this app calls.
package app.compat;

import android.content.Context;
import android.os.Process;

public final class PermissionUtils {
    // 0 = granted (PackageManager.PERMISSION_GRANTED); -1 when there is no context to ask.
    public static int check(Context context, String permission) {
        if (context == null) {
            return -1;
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
