package com.ralranor.infinity2.device;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Test clock for the Bluetooth services' polling loops (T3). Robolectric's SystemClock.sleep moves the
 * fake clock at once, so a worker thread polling "once a second" would race the main looper's clock
 * hours ahead and fire every delayed main-thread task (Main's 4 s connect timeout) early. Here a
 * sleep off the main thread waits briefly in real time and leaves the clock to the test; on the main
 * thread it keeps Robolectric's behaviour.
 */
@Implements(SystemClock.class)
public class WorkerClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long ms) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(ms);
            return;
        }
        try {
            Thread.sleep(Math.min(ms, 10));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
