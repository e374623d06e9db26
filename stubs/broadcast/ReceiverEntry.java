// Stand-in for AndroidX LocalBroadcastManager.ReceiverRecord: only the members this app calls.
package broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public class ReceiverEntry {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    public boolean broadcasting;
    public boolean dead;

    public ReceiverEntry(BroadcastReceiver receiver, IntentFilter filter) {
        this.receiver = receiver;
        this.filter = filter;
    }
}
