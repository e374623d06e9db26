/*
 * Exercises the drawer's Bluetooth switch and the app's screen and adapter receivers against a
 * simulated CompanionDevice. DeviceHost stands in for Android: it starts the services the app
 * asked for and, through WorkerClock, steps their worker threads. Each test begins with newProcess
 * and an advertising device. Each ends with shutDown, which runs the app's stop path and waits for
 * the threads the test started.
 */
package com.ralranor.infinity2.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.service.BluetoothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.ble.ServiceFlags;
import app.handlers.BleStatusReceiver;
import device.CompanionDevice;

import static com.ralranor.infinity2.device.DeviceHost.MAC;
import static com.ralranor.infinity2.device.DeviceHost.adapter;
import static com.ralranor.infinity2.device.DeviceHost.app;
import static com.ralranor.infinity2.device.DeviceHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's Bluetooth switch starts and stops the link to the chosen device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerClock.class)
public class BluetoothSwitchTest {
    private ActivityController<Main> screen;
    /**
     * Advertises from setUp on, so each test finds the device in range.
     */
    private CompanionDevice dev;

    @Before
    public void setUp() {
        DeviceHost.newProcess();
        dev = new CompanionDevice("RALRANOR-1", MAC);
        dev.advertise();
    }

    @After
    public void tearDown() throws Exception {
        // screen is null after a test destroys Main itself; shutDown skips null screens.
        DeviceHost.shutDown(screen);
    }

    /** Switched on with the adapter off: the app asks to enable it, then connects; off stops it. */
    @Test
    public void switchOnConnectsTheChosenDeviceAndOffStops() throws Exception {
        // The adapter is not enabled in this test, so switching on first has to ask the user.
        DeviceHost.stored(false, MAC);
        screen = DeviceHost.startMain();
        Main main = screen.get();
        assertTrue(main.bluetoothPoint.getVisibility() != View.VISIBLE);

        Main.bluetoothSwitch.performClick();
        // Robolectric records the enable request instead of showing it, so the test plays the
        // user's answer by hand.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());

        // The user lets Bluetooth turn on.
        shadowOf(adapter()).setEnabled(true);
        // The app reacts to this state broadcast; setEnabled alone only changes what the adapter
        // reports.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        DeviceHost.idle(0);
        // host takes the app's queued start request for BluetoothService and runs it, failing if
        // the app made no request.
        DeviceHost.host(BluetoothService.class);
        await("the link to the device", () -> dev.isConnected() && ServiceFlags.servicesReady);
        // Moves the main looper clock 5 s so posts delayed during link setup run before the point
        // is checked.
        DeviceHost.idle(5000);
        assertEquals(View.VISIBLE, main.bluetoothPoint.getVisibility());

        Main.bluetoothSwitch.performClick();
        DeviceHost.idle(0);
        assertFalse(dev.isConnected());
        assertFalse(ServiceFlags.running);
        assertTrue(main.bluetoothPoint.getVisibility() != View.VISIBLE);
        // The default is true, so false here proves the switch wrote false rather than leaving the
        // key unset.
        assertFalse(app().getSharedPreferences("Infinity_RalraNor", 0).getBoolean("bluetooth", true));
    }

    /** Screen off stops the link, screen on brings it back, and the adapter turning off stops it. */
    @Test
    public void screenOffAndAdapterOffStopTheLink() throws Exception {
        shadowOf(adapter()).setEnabled(true);
        // Bluetooth is stored on, and BluetoothService is hosted until servicesReady holds.
        screen = DeviceHost.connectedMain(true);
        Main main = screen.get();

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        DeviceHost.idle(0);
        assertFalse(dev.isConnected());
        assertFalse(ServiceFlags.running);
        assertTrue(main.bluetoothPoint.getVisibility() != View.VISIBLE);

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        DeviceHost.idle(0);
        // Screen on asks for the service anew. run ends the earlier stopped instance first, as
        // Android would.
        DeviceHost.host(BluetoothService.class);
        await("the link again", () -> dev.isConnected() && ServiceFlags.servicesReady);
        assertEquals(View.VISIBLE, main.bluetoothPoint.getVisibility());

        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        DeviceHost.idle(0);
        assertFalse(dev.isConnected());
        assertFalse(ServiceFlags.running);
        assertTrue(main.bluetoothPoint.getVisibility() != View.VISIBLE);

        // A destroyed Main no longer hears the screen or the adapter.
        screen.pause().stop().destroy();
        // Cleared so tearDown does not pause and stop the destroyed Main a second time.
        screen = null;
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver() instanceof BleStatusReceiver));
    }
}
