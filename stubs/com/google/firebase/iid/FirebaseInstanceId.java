// Stand-in for Firebase FirebaseInstanceId (compile-only): the store field i and
// enqueueTaskWithDelaySeconds (d), used by app.receiver.ActionReceiver's connectivity role.
package com.google.firebase.iid;

import app.receiver.InstanceIdStore;
import app.sync.BackgroundSync;

public final class FirebaseInstanceId {
    public static InstanceIdStore i;

    public static void d(BackgroundSync task, long delaySeconds) {
    }
}
