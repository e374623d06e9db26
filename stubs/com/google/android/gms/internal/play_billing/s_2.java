// Stand-in for Play Billing's internal logging helper: e is a warning log.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class s_2 {

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
