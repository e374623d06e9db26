// Stand-in for play-services-base RootTelemetryConfiguration (dead library code): only the members this app calls.
package service;

import android.os.Parcelable;

import androidx.activity.result.SharedParcelableCreator;

public class ServiceSettings {
    public static final Parcelable.Creator<ServiceSettings> CREATOR = new SharedParcelableCreator(22);

    public ServiceSettings(int version, int batchSize, int batchPeriod, boolean enabled, boolean detailed) {
    }
}
