// Stand-in for AppCompat ContextThemeWrapper: only the members this app calls.
package app.animation;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class ThemedContext extends ContextThemeWrapper {
    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
