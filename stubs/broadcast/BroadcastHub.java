// Stand-in for AndroidX LocalBroadcastManager (callers fill the maps and queue themselves): only the members this app calls.
package broadcast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.core.SharedRecord;

import java.util.ArrayList;
import java.util.HashMap;

public final class BroadcastHub {
    private static final Object LOCK = new Object();
    private static BroadcastHub instance;

    public final Context appContext;
    // receiver -> ArrayList<ReceiverEntry>; also the lock for all three collections.
    public final HashMap receivers = new HashMap();
    // action -> ArrayList<ReceiverEntry>
    public final HashMap actions = new HashMap();
    // SharedRecord records (intent, receivers) waiting for message 1.
    public final ArrayList pendingBroadcasts = new ArrayList();
    public final Handler handler;

    private BroadcastHub(Context context) {
        this.appContext = context;
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    executePendingBroadcasts();
                } else {
                    super.handleMessage(msg);
                }
            }
        };
    }

    public static BroadcastHub getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new BroadcastHub(context.getApplicationContext());
            }
            return instance;
        }
    }

    void executePendingBroadcasts() {
        while (true) {
            Object[] records;
            synchronized (this.receivers) {
                if (this.pendingBroadcasts.isEmpty()) {
                    return;
                }
                records = this.pendingBroadcasts.toArray();
                this.pendingBroadcasts.clear();
            }
            for (Object item : records) {
                SharedRecord record = (SharedRecord) item;
                ArrayList entries = record.receivers;
                for (int i = 0; i < entries.size(); i++) {
                    ReceiverEntry entry = (ReceiverEntry) entries.get(i);
                    if (!entry.dead) {
                        entry.receiver.onReceive(this.appContext, record.intent);
                    }
                }
            }
        }
    }
}
