// Stand-in for AndroidX DrawerLayout.LayoutParams (dead library code): only the members this app calls.
package drawer;

import android.view.ViewGroup;

public class DrawerParams extends ViewGroup.LayoutParams {
    public boolean peeking;

    public DrawerParams(int width, int height) {
        super(width, height);
    }
}
