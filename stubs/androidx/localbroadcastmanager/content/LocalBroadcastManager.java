// Stand-in for AndroidX LocalBroadcastManager and its ReceiverRecord (callers fill the maps and queue themselves): only the members this app calls.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import app.core.SharedRecord;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocalBroadcastManager {

    public static final class ReceiverRecord {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;
        public boolean broadcasting;
        public boolean dead;

        public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    private static final Object LOCK = new Object();
    private static LocalBroadcastManager instance;

    /**
     * These collections are public here, unlike AndroidX, where they are private and only its
     * register, unregister and send methods change them.
     */
    public final Context appContext;
    // The lock for all three collections.
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> actions = new HashMap<>();
    // Records (intent, receivers) waiting for message 1.
    public final ArrayList<SharedRecord> pendingBroadcasts = new ArrayList<>();
    public final Handler handler;

    private LocalBroadcastManager(Context context) {
        this.appContext = context;
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 drains the queue, but this stub has no sendBroadcast to send it,
                // unlike AndroidX, whose sendBroadcast queues a record and sends message 1 itself.
                if (msg.what == 1) {
                    executePendingBroadcasts();
                } else {
                    super.handleMessage(msg);
                }
            }
        };
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    void executePendingBroadcasts() {
        while (true) {
            SharedRecord[] records;
            synchronized (this.receivers) {
                if (this.pendingBroadcasts.isEmpty()) {
                    return;
                }
                records = this.pendingBroadcasts.toArray(new SharedRecord[0]);
                this.pendingBroadcasts.clear();
            }
            for (SharedRecord record : records) {
                ArrayList entries = record.receivers;
                for (int i = 0; i < entries.size(); i++) {
                    ReceiverRecord entry = (ReceiverRecord) entries.get(i);
                    if (!entry.dead) {
                        entry.receiver.onReceive(this.appContext, record.intent);
                    }
                }
            }
        }
    }
}
