// Stand-in for Firebase FirebaseInstanceId's SyncTask (compile-only): getContext is what ActionReceiver calls.
package app.sync;

import android.content.Context;

public class BackgroundSync {
    private final Context context;

    public BackgroundSync(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
