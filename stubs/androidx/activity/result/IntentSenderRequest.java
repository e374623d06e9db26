// Stand-in for AndroidX IntentSenderRequest (dead library code): only the members this app calls.
package androidx.activity.result;

import android.os.Parcel;

public class IntentSenderRequest {
    public IntentSenderRequest(Parcel parcel) {
    }
}
