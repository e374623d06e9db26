// Stand-in for AndroidX Fragment (dead library code): only the members this app calls.
package androidx.fragment.app;

import android.view.View;

public class Fragment {
    public View mView;
}
