// Stand-in for play-services-base MethodInvocation (dead library code): only the members this app calls.
package service;

import android.os.Parcelable;

import androidx.activity.result.SharedParcelableCreator;

public class CallRecord {
    public static final Parcelable.Creator<CallRecord> CREATOR = new SharedParcelableCreator(19);

    public CallRecord(int kind, int status, int code, long startTime, long endTime, String name, String detail,
            int category, int extra) {
    }
}
