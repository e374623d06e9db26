// Stand-in for AppCompat ToolbarWidgetWrapper (dead library code): only the members this app calls.
package app.widget;

import android.view.View;

public class ViewWrapper {
    public View view;
}
