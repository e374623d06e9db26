// Stand-in for AndroidX Fragment's FragmentManagerState, a saved state (dead library code): only the members this app calls.
package androidx.fragment.app;

import android.os.Parcel;

public class FragmentManagerState {
    public FragmentManagerState(Parcel parcel) {
    }
}
