// Stand-in for Firebase FirebaseMessaging: getInstance, getToken and the auto-init field autoInit.
// The device token is made here, once per process; no server is asked.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final AutoInit autoInit = new AutoInit();
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return new Task<>(token);
    }

    public final class AutoInit {
        public void fetchToken() {
            getToken();
        }
    }
}
