// Stand-in for play-services-base Status (dead library code): only the members this app calls.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

import common.ConnectionOutcome;

public class Status {
    public Status(int version, int statusCode, String statusMessage, PendingIntent pendingIntent, ConnectionOutcome outcome) {
    }
}
