// Stand-in for play-services-base Feature (dead library code): only the members this app calls.
package common;

import android.os.Parcelable;

import androidx.activity.result.SharedParcelableCreator;

public class FeatureVersion {
    public static final Parcelable.Creator<FeatureVersion> CREATOR = new SharedParcelableCreator(27);

    public FeatureVersion(String name, int legacyVersion, long version) {
    }
}
