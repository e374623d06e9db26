// Stand-in for AndroidX ViewDragHelper (dead library code): only the members this app calls.
package drag;

import android.view.View;

public class DragHelper {
    public int edgeSize;

    public void setDragState(int state) {
    }

    public boolean smoothSlideViewTo(View child, int left, int top) {
        return false;
    }

    public boolean continueSettling() {
        return false;
    }
}
