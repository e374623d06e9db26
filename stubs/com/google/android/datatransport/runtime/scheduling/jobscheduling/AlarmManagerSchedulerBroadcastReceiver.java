// Stand-in for Google datatransport AlarmManagerSchedulerBroadcastReceiver (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
