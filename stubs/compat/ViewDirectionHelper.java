// Stand-in for AndroidX ViewCompat.getLayoutDirection (dead library code): only the members this app calls.
package compat;

import android.view.View;

public final class ViewDirectionHelper {
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
