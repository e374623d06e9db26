// Stand-in for R8-outlined static helpers (AndroidX/Kotlin call sequences R8 moved into one shared class): only
// the members this app calls.
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

public final class OutlinedHelpers {

    private OutlinedHelpers() {
    }

    // Fragment SpecialEffectsController.Operation.State.from(view): 2 visible, 3 gone, 4 invisible.
    public static int operationStateFrom(Object view) {
        int visibility = ((View) view).getVisibility();
        if (visibility == View.VISIBLE) {
            return 2;
        }
        return visibility == View.GONE ? 3 : 4;
    }

    // The length of String.valueOf(s) plus extra: a StringBuilder capacity.
    public static int lengthPlus(String s, int extra) {
        return String.valueOf(s).length() + extra;
    }

    // Appends a and b and returns the builder's text.
    public static String appendAndToString(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    // Sets the drawable resource as the view's background.
    public static void setBackground(Context context, Resources resources, int drawableRes, TextView view) {
        view.setBackground(resources.getDrawable(drawableRes, context.getTheme()));
    }
}
