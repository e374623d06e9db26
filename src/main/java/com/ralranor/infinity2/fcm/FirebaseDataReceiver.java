/*
 * Reads the title and message extras from a received broadcast into local strings.
 */
package com.ralranor.infinity2.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FirebaseDataReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Both stay empty when the intent has no extras; a bundle without these keys gives null.
        String title = "", body = "";

        if (intent.getExtras() != null) {
            title = intent.getExtras().getString("title");
            body = intent.getExtras().getString("message");
        }
    }
}
