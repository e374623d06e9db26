// Stand-in for AndroidX versionedparcelable ParcelImpl (dead library code): only the members this app calls.
package androidx.versionedparcelable;

import android.os.Parcel;

public class ParcelImpl {
    public ParcelImpl(Parcel parcel) {
    }
}
