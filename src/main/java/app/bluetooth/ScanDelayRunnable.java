/*
 * Broadcasts one application event through AppState when run; the GATT receiver posts it to the
 * main looper after a connection or a disconnection.
 */
package app.bluetooth;

import android.content.Context;

import app.core.AppState;

public final class ScanDelayRunnable implements Runnable {

    // 0 is posted after a GATT connection, any other value after a disconnection
    public final int delay;
    public final Context context;

    public ScanDelayRunnable(Context context, int i) {
        this.delay = i;
        this.context = context;
    }

    @Override
    public final void run() {
        // The value selects the event: 0 broadcasts 30, and any other value broadcasts 40.
        switch (this.delay) {
            case 0:
                AppState.broadcastEvent(this.context, 30);
                return;
            default:
                AppState.broadcastEvent(this.context, 40);
        }
    }
}
