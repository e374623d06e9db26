// Stand-in for play-services-base ConnectionTelemetryConfiguration (dead library code): only the members this app calls.
package service;

import android.os.Parcelable;

import androidx.activity.result.SharedParcelableCreator;

public class ConnectionSettings {
    public static final Parcelable.Creator<ConnectionSettings> CREATOR = new SharedParcelableCreator(24);

    public ConnectionSettings(ServiceSettings settings, boolean enabled, boolean detailed, int[] included, int limit,
            int[] excluded) {
    }
}
