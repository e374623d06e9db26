// Stand-in for AppCompat StandardMenuPopup (dead library code): only the members this app calls.
package widget.popup;

import android.content.Context;
import android.view.View;

public class CompactMenuPopup extends MenuPopup {
    public CompactMenuPopup(int styleAttr, int styleRes, Context context, View anchor, MenuBuilder menu, boolean overflowOnly) {
    }
}
