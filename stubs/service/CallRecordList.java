// Stand-in for play-services-base TelemetryData (dead library code): only the members this app calls.
package service;

import java.util.List;

public class CallRecordList {
    public CallRecordList(int version, List records) {
    }
}
