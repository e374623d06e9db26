// Stand-in for AppCompat CascadingMenuPopup (dead library code): only the members this app calls.
package widget.popup;

import android.content.Context;
import android.view.View;

public class WideMenuPopup extends MenuPopup {
    public WideMenuPopup(Context context, View anchor, int styleAttr, int styleRes, boolean overflowOnly) {
    }
}
