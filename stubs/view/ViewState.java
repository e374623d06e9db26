// Stand-in for a library view SavedState (dead library code): only the members this app calls.
package view;

import android.os.Parcel;

public class ViewState {
    public ViewState(Parcel parcel) {
    }
}
