// Stand-in for Material MaterialColors.getColor (dead library code): only the members this app calls.
package app.color;

import android.content.Context;
import android.util.TypedValue;

public final class ColorResolver {
    public static int getColor(int attr, int defaultValue, Context context) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : defaultValue;
    }
}
