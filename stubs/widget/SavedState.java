// Stand-in for a library view SavedState (dead library code): only the members this app calls.
package widget;

import android.os.Parcel;

public class SavedState {
    public SavedState(Parcel parcel) {
    }
}
