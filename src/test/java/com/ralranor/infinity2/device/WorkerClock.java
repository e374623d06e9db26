package com.ralranor.infinity2.device;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertFalse;

/**
 * Test clock for the Bluetooth services' polling loops (T3). Robolectric's SystemClock.sleep moves the
 * fake clock at once, so a worker polling "once a second" would race the main looper's clock hours
 * ahead and fire Main's 4 s connect timeout early. Here a service worker (an IntentService thread)
 * that sleeps parks instead: it makes its next pass only when the test lets it (pass()), and the test
 * waits until that pass is over. So a worker never runs while the test thread does, and the clock is
 * the test's. On the main thread sleep keeps Robolectric's behaviour.
 */
@Implements(SystemClock.class)
public class WorkerClock extends ShadowPausedSystemClock {
    private static final Object lock = new Object();
    /** Workers asleep, waiting for their next pass. */
    private static final Set<Thread> parked = new HashSet<>();
    /** Workers back from onHandleIntent (their loop ended). */
    private static final Set<Thread> done = new HashSet<>();
    /** Workers let go: their service is destroyed, they sleep without parking until they end. */
    private static final Set<Thread> free = new HashSet<>();

    @Implementation
    protected static void sleep(long ms) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(ms);
            return;
        }
        try {
            if (!park(Thread.currentThread())) {
                Thread.sleep(Math.min(ms, 10));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Parks a service worker until its next pass; false for any other thread and for a worker let go. */
    private static boolean park(Thread me) throws InterruptedException {
        synchronized (lock) {
            if (!me.getName().startsWith("IntentService[") || free.contains(me)) {
                return false;
            }
            parked.add(me);
            lock.notifyAll();
            while (parked.contains(me)) {
                lock.wait();
            }
            return true;
        }
    }

    /** A service has just been given its intent: waits until its worker sleeps or is back from onHandleIntent. */
    static void started(Looper worker) throws InterruptedException {
        Thread thread = worker.getThread();
        new Handler(worker).post(() -> {
            synchronized (lock) {
                done.add(thread);
                lock.notifyAll();
            }
        });
        synchronized (lock) {
            waitFor(thread);
        }
    }

    /** Every sleeping worker makes one more pass of its loop; returns when each sleeps again or has ended. */
    static void pass() throws InterruptedException {
        synchronized (lock) {
            List<Thread> going = new ArrayList<>(parked);
            parked.clear();
            lock.notifyAll();
            for (Thread thread : going) {
                waitFor(thread);
            }
        }
    }

    /**
     * The worker of a destroyed service (its looper quit, as onDestroy does): lets it see its stop flag
     * and waits until its thread has ended.
     */
    static void end(Looper worker) throws InterruptedException {
        Thread thread = worker.getThread();
        worker.quit();
        synchronized (lock) {
            free.add(thread);
            parked.remove(thread);
            lock.notifyAll();
        }
        thread.join(5000);
        assertFalse("the worker " + thread.getName() + " did not end", thread.isAlive());
        synchronized (lock) {
            free.remove(thread);
            done.remove(thread);
        }
    }

    private static void waitFor(Thread thread) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!parked.contains(thread) && !done.contains(thread) && thread.isAlive()) {
            long left = end - System.currentTimeMillis();
            assertFalse("the worker " + thread.getName() + " is stuck", left <= 0);
            lock.wait(Math.min(left, 10));
        }
    }
}
