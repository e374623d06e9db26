// Stand-in for AndroidX ActivityRecreator (dead library code): only the members this app calls.
package compat;

import android.app.Activity;

public final class ActivityRestarter {
    public static boolean tryRecreate(Activity activity) {
        return false;
    }
}
