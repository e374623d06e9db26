// Stand-in for AndroidX FragmentManager's LaunchedFragmentInfo, a saved state (dead library code): only the members this app calls.
package androidx.fragment.app;

import android.os.Parcel;

public class FragmentManager {
    public static class LaunchedFragmentInfo {
        public LaunchedFragmentInfo(Parcel parcel) {
        }
    }
}
