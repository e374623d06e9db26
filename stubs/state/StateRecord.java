// Stand-in for a library view SavedState (dead library code): only the members this app calls.
package state;

import android.os.Parcel;

public class StateRecord {
    public StateRecord(Parcel parcel) {
    }
}
