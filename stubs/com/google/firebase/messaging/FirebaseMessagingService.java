// Stand-in for Firebase FirebaseMessagingService: a Service that hands each delivered message to d
// (onMessageReceived); e is onDeletedMessages.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import j5.m_2;

public class FirebaseMessagingService extends Service {

    public void d(m_2 message) {
    }

    public void e() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            d(new m_2(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
