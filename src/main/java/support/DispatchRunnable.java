package support;

import com.ralranor.infinity2.view.service.BluetoothScanService;

import app.ble.ServiceFlags;

/**
 * A small Runnable whose step is picked by kind. Kind 2 (from BluetoothTimerTask) ends the
 * device list's scan window: the running scan is stopped.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            BluetoothScanService scanService = ServiceFlags.scanService;
            if (scanService != null) {
                scanService.stopScan();
            }
        }
    }
}
