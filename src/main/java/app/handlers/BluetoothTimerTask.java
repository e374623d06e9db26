/*
 * Timer task that, when the timer fires, hands work back to the activity's UI thread instead of
 * touching the activity from the timer thread.
 */
package app.handlers;

import com.ralranor.infinity2.view.ActivityBluetooth;

import support.DispatchRunnable;

import java.util.TimerTask;

public final class BluetoothTimerTask extends TimerTask {
    public static final int DEFAULT_MODE = 0;
    public final ActivityBluetooth activity;
    public final int mode;

    public BluetoothTimerTask(ActivityBluetooth activityBluetooth, int mode) {
        this.mode = mode;
        this.activity = activityBluetooth;
    }

    @Override
    public final void run() {
        ActivityBluetooth activity = this.activity;
        // Mode 0, the default, posts a TaskRunnable and every other mode posts a DispatchRunnable,
        // each given this task.
        switch (this.mode) {
            case 0:
                activity.runOnUiThread(new androidx.activity.TaskRunnable(12, this));
                return;
            default:
                activity.runOnUiThread(new DispatchRunnable(2, this));
                return;
        }
    }
}
