/*
 * Sets up app-wide services when the process starts. On Android 8.0 and later it creates the
 * high-importance channel that MyFirebaseMessagingService posts to, then initializes Firebase and
 * requests the messaging token.
 */
package com.ralranor.infinity2;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class InfinityApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must equal the channel id given to NotificationCompat.Builder in
            // MyFirebaseMessagingService, or those notifications are not posted on API 26+.
            String id = "notification_channel_01",
            name = "Notifications App",
                    description = "Notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().getToken();
    }
}
