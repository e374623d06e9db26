// Stand-in for AndroidX ListViewAutoScrollHelper (dead library code): only the members this app calls.
package autoscroll;

import android.view.View;
import android.widget.ListView;

public class AutoScroller {
    public boolean running;
    public boolean needsReset;
    public boolean needsCancel;
    public ScrollRamp ramp;
    public View target;
    public ListView list;

    public boolean canScroll() {
        return false;
    }
}
