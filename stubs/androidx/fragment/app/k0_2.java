// Stand-in for an AndroidX Fragment saved state (dead library code): only the members this app calls.
package androidx.fragment.app;

import android.os.Parcel;

public class k0_2 {
    public k0_2(Parcel parcel) {
    }
}
