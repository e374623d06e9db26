// Stand-in for Firebase FirebaseMessaging: getInstance (a), getToken (b) and the auto-init field b.
// The device token is made here, once per process; no server is asked.
package com.google.firebase.messaging;

import b3.Task;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final AutoInit b = new AutoInit();
    private String token;

    public static synchronized FirebaseMessaging a() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task b() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return new Task(token);
    }

    public final class AutoInit {
        public void g() {
            b();
        }
    }
}
