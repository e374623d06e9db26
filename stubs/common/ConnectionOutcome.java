// Stand-in for play-services-base ConnectionResult (dead library code): only the members this app calls.
package common;

import android.app.PendingIntent;
import android.os.Parcelable;

import androidx.activity.result.SharedParcelableCreator;

public class ConnectionOutcome {
    public static final Parcelable.Creator<ConnectionOutcome> CREATOR = new SharedParcelableCreator(26);

    public ConnectionOutcome(int version, int code, PendingIntent resolution, String message) {
    }
}
