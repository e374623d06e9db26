// Stand-in for an AndroidX Fragment saved state (dead library code): only the members this app calls.
package androidx.fragment.app;

import android.os.Parcel;

public class b_2 {
    public b_2(Parcel parcel) {
    }
}
