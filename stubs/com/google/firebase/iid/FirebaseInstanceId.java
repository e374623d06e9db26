// Stand-in for Firebase FirebaseInstanceId (compile-only): enqueueTaskWithDelaySeconds, used by
// app.receiver.ActionReceiver's connectivity role.
package com.google.firebase.iid;

import app.sync.BackgroundSync;

public final class FirebaseInstanceId {
    public static void enqueueTaskWithDelaySeconds(BackgroundSync task, long delaySeconds) {
    }
}
