// Stand-in for AndroidX Fragment's FragmentState, a saved state (dead library code): only the members this app calls.
package androidx.fragment.app;

import android.os.Parcel;

public class FragmentState {
    public FragmentState(Parcel parcel) {
    }
}
