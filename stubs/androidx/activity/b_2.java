// Stand-in for R8-synthesized AndroidX/Kotlin static helpers: only the members this app calls.
package androidx.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

public final class b_2 {
    // Fragment SpecialEffectsController.Operation.State.from(view): 2 visible, 3 gone, 4 invisible.
    public static int c(Object view) {
        int visibility = ((View) view).getVisibility();
        if (visibility == View.VISIBLE) {
            return 2;
        }
        return visibility == View.GONE ? 3 : 4;
    }

    public static int i(String s, int n) {
        return String.valueOf(s).length() + n;
    }

    public static String m(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    // Sets the drawable resource as the view's background.
    public static void n(Context context, Resources resources, int drawableRes, TextView view) {
        view.setBackground(resources.getDrawable(drawableRes, context.getTheme()));
    }
}
