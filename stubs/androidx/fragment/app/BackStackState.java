// Stand-in for AndroidX Fragment's BackStackState, a saved state (dead library code): only the members this app calls.
package androidx.fragment.app;

import android.os.Parcel;

public class BackStackState {
    public BackStackState(Parcel parcel) {
    }
}
