// Stand-in for play-services-base ConnectionInfo (dead library code): only the members this app calls.
package service;

import android.os.Bundle;

import common.FeatureVersion;

public class ConnectionInfo {
    public ConnectionInfo(Bundle extras, FeatureVersion[] features, int count, ConnectionSettings settings) {
    }
}
