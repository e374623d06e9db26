// Stand-in for an AndroidX Fragment saved state (dead library code): only the members this app calls.
package androidx.fragment.app;

import android.os.Parcel;

public class n0_2 {
    public n0_2(Parcel parcel) {
    }
}
