/*
 * Test helpers that launch activities under Robolectric and follow the screens they open. start
 * builds and fully sets up the activity named by an explicit intent, then settle drains the main
 * looper so results from background work get delivered. follow keeps calling start on each
 * explicit intent the last activity started and returns the final activity. newProcess puts the
 * static fields of AppState, ServiceFlags, BluetoothService, BLeService2 and Main back to fixed
 * starting values, and must run before a test that relies on them, since those statics outlive a
 * single test.
 */
package com.ralranor.infinity2;

import android.app.Activity;
import android.content.Intent;

import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.service.BluetoothService;

import app.ble.ServiceFlags;
import app.core.AppState;
import model.GameMode;
import model.PulseMode;
import model.Session;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts activities as the host would and follows the screens they open. */
public final class Screens {
    private Screens() {
    }

    /** Runs main-looper work until nothing is left, letting AsyncTask results come back. */
    public static void settle() throws InterruptedException {
        // Fifty rounds of idling with 20 ms sleeps give worker threads about one second in total
        // (50 × 20 ms) to post their results, and each idle runs whatever they posted in the
        // meantime.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle runs work posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity of the intent and, while it starts another one, starts that one. */
    public static Activity follow(Intent intent) throws Exception {
        Activity activity = start(intent);
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each intent is handled once.
        // The loop ends at a screen that started nothing, or at one that started an implicit
        // intent, which has no class to build.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = start(next);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent needs an explicit component that names an Activity subclass on the classpath;
        // otherwise this lookup throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Settling here lets work started in onCreate or onResume finish before the caller
        // inspects the screen or the intents it started.
        settle();
        return activity;
    }

    /** Robolectric keeps statics between tests: back to a new process's values. */
    public static void newProcess() {
        AppState.bluetoothAdapter = null;
        ServiceFlags.adapter = null;
        AppState.fetched = true;
        AppState.useDot = true;
        // A new Session object replaces the old one, so no field of an earlier test's session
        // carries over.
        AppState.session = new Session();
        AppState.queue.clear();
        AppState.game.mode = GameMode.none;
        AppState.game.devicePulses = Boolean.FALSE;
        AppState.bleHelper.pulseMode = PulseMode.NOTHING;
        AppState.bleHelper.forceValues.clear();
        AppState.bleHelper.cardValues.clear();
        AppState.bleHelper.freeForce = false;
        AppState.bleHelper.forceEnabled = false;
        AppState.bleHelper.cardsEnabled = false;
        AppState.bleHelper.timerCount = 0;
        AppState.backlight.enabled = false;
        AppState.stopRequested = false;
        AppState.connected = false;
        AppState.busy = false;
        AppState.paired = false;
        AppState.pending.clear();
        AppState.txCharacteristic = null;
        AppState.rxCharacteristic = null;
        AppState.bluetoothActive = false;
        ServiceFlags.servicesReady = false;
        ServiceFlags.running = false;
        ServiceFlags.connected = false;
        ServiceFlags.disconnected = false;
        ServiceFlags.connecting = false;
        ServiceFlags.gattRegistered = false;
        ServiceFlags.characteristicRead = false;
        ServiceFlags.targetCharacteristic = null;
        ServiceFlags.bluetoothService = null;
        ServiceFlags.scanService = null;
        ServiceFlags.connectedMac = "";
        BluetoothService.gatt = null;
        BluetoothService.stopRequested = false;
        BluetoothService.connectionState = 0;
        BluetoothService.pressed = false;
        BluetoothService.pulseState = 0;
        BluetoothService.readQueue.clear();
        BluetoothService.writeQueue.clear();
        BluetoothService.notifyQueue.clear();
        BLeService2.bluetoothGatt = null;
        BLeService2.pressed = false;
        BLeService2.pulseState = 0;
        BLeService2.readQueue.clear();
        BLeService2.writeQueue.clear();
        BLeService2.descriptorQueue.clear();
        Main.decimalSeparator = ".";
        Main.timerText = "";
        Main.resultShown = false;
        Main.connectionRestored = false;
        Main.forceSequence = "";
        Main.cardValue = "";
        Main.cardSuit = "";
    }
}
