// Stand-in for an AndroidX Fragment saved state (dead library code): only the members this app calls.
package androidx.fragment.app;

import android.os.Parcel;

public class g0_2 {
    public g0_2(Parcel parcel) {
    }
}
