package com.ralranor.infinity2.device;

import com.ralranor.infinity2.Screens;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.Splash;
import com.ralranor.infinity2.view.service.BluetoothService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.ble.ServiceFlags;
import model.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * T3 helper: plays the host around the device tests. It brings the app's static state back to a
 * new process's, starts Main the way a returning user does (Splash, offline), runs the services the
 * app asked for as Android would, and presses keys.
 */
final class DeviceHost {
    static final String MAC = "AA:BB:CC:DD:EE:01";

    private DeviceHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** The threads alive before the test: the app's own threads started later are ended with the test. */
    private static Set<Thread> before = Set.of();

    /** Robolectric keeps statics between tests: back to a new process's values. */
    static void newProcess() {
        before = Thread.getAllStackTraces().keySet();
        Screens.newProcess();
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * What an earlier run left: a user with a purchase code who granted the permissions, the
     * Bluetooth setting, and the chosen device ("" for none).
     */
    static void stored(boolean bluetooth, String device) {
        Session session = new Session();
        session.userId = "u1";
        session.token = "t1";
        session.freeUser = false;
        app().getSharedPreferences("Infinity_RalraNor", 0).edit()
                .putString("session", new Gson().toJson(session))
                .putBoolean("bluetooth", bluetooth)
                .putBoolean("permission", true)
                .putString("device", device)
                .commit();
    }

    /** The launcher, offline: Splash loads what was stored and opens Main. */
    static ActivityController<Main> startMain() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, next).setup();
        idle(0);
        return main;
    }

    /**
     * The host's part of startService: takes the app's request for the service and creates and
     * starts it; an IntentService handles the intent on its own worker thread.
     */
    static <S extends IntentService> ServiceController<S> host(Class<S> type) throws InterruptedException {
        Intent asked = shadowOf(app()).getNextStartedService();
        assertNotNull("the app asked to start " + type.getSimpleName(), asked);
        assertEquals(type.getName(), asked.getComponent().getClassName());
        return run(Robolectric.buildService(type, asked));
    }

    private static final List<ServiceController<?>> running = new ArrayList<>();

    /**
     * Creates and starts the service and waits until its worker sleeps in its loop or is done. As on
     * Android, an instance of the same service that stopped before is destroyed first.
     */
    static <S extends IntentService> ServiceController<S> run(ServiceController<S> service)
            throws InterruptedException {
        for (ServiceController<?> old : new ArrayList<>(running)) {
            if (old.get().getClass() == service.get().getClass()) {
                end(old);
            }
        }
        running.add(service);
        service.create().startCommand(0, 1);
        WorkerClock.started(worker(service.get()));
        return service;
    }

    /** Destroys the service and waits until its worker thread has ended. */
    static void end(ServiceController<?> service) throws InterruptedException {
        running.remove(service);
        service.destroy();
        WorkerClock.end(worker(service.get()));
    }

    static Looper worker(Object service) {
        return ReflectionHelpers.getField(service, "mServiceLooper");
    }

    /**
     * The end of a test: the app's own stop path, then the host destroys what it ran and waits for
     * every thread the test started (service workers, timers, writer threads) to end.
     */
    static void shutDown(ActivityController<?>... screens) throws InterruptedException {
        Main.stopBluetoothService();
        for (ServiceController<?> service : new ArrayList<>(running)) {
            end(service);
        }
        for (ActivityController<?> screen : screens) {
            if (screen != null) {
                screen.pause().stop();
            }
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().matches("(Thread|Timer)-\\d+")) {
                thread.join(5000);
                assertFalse(thread.getName() + " did not end", thread.isAlive());
            }
        }
    }

    /**
     * Main with the Bluetooth setting on (switch on), the adapter on and the chosen device in range: the
     * app starts BluetoothService, the host runs it, and the link comes up with baa1 found.
     */
    static ActivityController<Main> connectedMain(boolean hostService) throws InterruptedException {
        stored(true, MAC);
        ActivityController<Main> main = startMain();
        if (hostService) {
            host(BluetoothService.class);
            await("the link to the device", () -> ServiceFlags.servicesReady);
        }
        return main;
    }

    /**
     * Runs the main looper and lets each service worker make a pass of its loop, in turn, until the
     * condition holds (5 s real time at most).
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            WorkerClock.pass();
            ShadowLooper.idleMainLooper();
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger on the view for the given time. */
    static void press(View view, long heldMs) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + heldMs, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Types digits and + on the calculator. */
    static void keys(Main main, String keys) {
        View[] digits = {main.btnZero, main.btnOne, main.btnTwo, main.btnThree, main.btnFour, main.btnFive,
                main.btnSix, main.btnSeven, main.btnEight, main.btnNine};
        for (char c : keys.toCharArray()) {
            press(c == '+' ? main.btnSum : digits[c - '0'], 50);
        }
    }

    static String shown(Main main) {
        return main.display.getText().toString();
    }
}
