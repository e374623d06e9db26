/*
 * Turns incoming Firebase messages into system notifications. Every message is logged, but only
 * one with a notification payload is shown, with its title and body, on the channel InfinityApp
 * creates. Tapping the notification opens Splash.
 */
package com.ralranor.infinity2.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.Splash;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * While the app is in the background, Firebase shows notification payloads itself and this
     * method is not called for them.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        {
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

                String title = remoteMessage.getNotification().getTitle();
                String message = remoteMessage.getNotification().getBody();

                // CLEAR_TOP reuses a Splash already in the task and finishes the activities above
                // it, instead of stacking another copy.
                Intent intent = new Intent(this, Splash.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // With FLAG_ONE_SHOT, the pending intent can be used only once. Request code 0 is
                // shared by every message. Android 12+ requires FLAG_IMMUTABLE or FLAG_MUTABLE.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // On API 26+ the channel's importance and sound govern; the priority and sound set
                // here take effect on older versions.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "notification_channel_01");
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                notificationBuilder.setLargeIcon(icon);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(message);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(defaultSoundUri);
                notificationBuilder.setContentIntent(pendingIntent);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                // BigTextStyle shows the full body when the notification is expanded, not one
                // truncated line.
                bigTextStyle.bigText(message);
                notificationBuilder.setStyle(bigTextStyle);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // The notification id is always 0, so a new message replaces one still on screen
                // instead of adding another.
                if (notificationManager != null)
                    notificationManager.notify(0, notificationBuilder.build());

            }
        }
    }

    @Override
    public final void onDeletedMessages() {

    }
}
