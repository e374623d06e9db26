// Stand-in for AppCompat MenuPopup (dead library code): only the members this app calls.
package widget.popup;

import android.graphics.Rect;
import android.view.View;

public abstract class MenuPopup {
    public Rect epicenterBounds;

    public void setMenu(MenuBuilder menu) {
    }

    public void setPopupCallback(PopupCallback callback) {
    }

    public void setAnchorView(View anchor) {
    }

    public void setAdapter(MenuAdapter adapter) {
    }

    public void setFocusable(boolean focusable) {
    }

    public void setGravity(int gravity) {
    }

    /**
     * Always false in this stub, while AppCompat popups report whether their window is open.
     */
    public boolean isShowing() {
        return false;
    }

    public void setOverlapAnchor(boolean overlapAnchor) {
    }

    public void setHorizontalOffset(int x) {
    }

    public void setVerticalOffset(int y) {
    }

    public void show() {
    }
}
