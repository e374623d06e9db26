// Stand-in for AndroidX DrawerLayout.ViewDragCallback (dead library code): only the members this app calls.
package drawer;

import androidx.drawerlayout.widget.DrawerLayout;

import drag.DragHelper;

public class DrawerDragCallback {
    public DragHelper dragHelper;
    public int gravity;
    public DrawerLayout drawer;
}
