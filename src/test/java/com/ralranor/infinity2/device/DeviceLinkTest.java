/*
 * Checks the GATT links of two services to a simulated device. BluetoothService is started as the
 * app asks and hosted by DeviceHost, while BLeService2 is built and run directly. WorkerClock
 * steps each service's worker loop inside await, so reconnects happen on those passes. The
 * device's recorded writes, ServiceFlags and AppState are read after each step. setUp enables the
 * adapter but leaves advertising to each test.
 */
package com.ralranor.infinity2.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.ralranor.infinity2.BLeService2;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.service.BluetoothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ble.ServiceFlags;
import app.core.AppState;
import app.handlers.BluetoothRunnable;
import device.CompanionDevice;

import static com.ralranor.infinity2.device.DeviceHost.MAC;
import static com.ralranor.infinity2.device.DeviceHost.adapter;
import static com.ralranor.infinity2.device.DeviceHost.app;
import static com.ralranor.infinity2.device.DeviceHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GATT link of BluetoothService and of BLeService2 to the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerClock.class)
public class DeviceLinkTest {
    /**
     * The value that the first write, to the device's client configuration descriptor, must carry.
     */
    private static final byte[] INDICATIONS_ON = {2, 0};
    private ActivityController<Main> screen;
    private CompanionDevice dev;

    @Before
    public void setUp() {
        DeviceHost.newProcess();
        shadowOf(adapter()).setEnabled(true);
        // Not advertising yet: each test decides when the device comes into range.
        dev = new CompanionDevice("RALRANOR-1", MAC);
    }

    @After
    public void tearDown() throws Exception {
        DeviceHost.shutDown(screen);
    }

    /**
     * BluetoothService subscribes to baa1 (0x2902 = 02 00) and reads it; the point follows the link, which
     * comes back when the device is in range again.
     */
    @Test
    public void bluetoothServiceSubscribesReadsAndFollowsTheLink() throws Exception {
        dev.advertise();
        screen = DeviceHost.connectedMain(true);
        Main main = screen.get();

        List<CompanionDevice.Write> writes = dev.writes();
        // The descriptor write has to come before anything else written to the device.
        assertEquals(CompanionDevice.CLIENT_CONFIG, writes.get(0).uuid);
        assertArrayEquals(INDICATIONS_ON, writes.get(0).value);
        assertEquals(CompanionDevice.PULSES, ServiceFlags.targetCharacteristic.getUuid());
        assertTrue(ServiceFlags.characteristicRead);
        // The read was issued and answered, leaving no pending reads.
        assertTrue(com.ralranor.infinity2.view.service.BluetoothService.readQueue.isEmpty());
        assertEquals(View.VISIBLE, main.bluetoothPoint.getVisibility());

        dev.disconnect();
        // The disconnect reaches the app through the main looper, so it is run before the flags
        // and the point are checked.
        DeviceHost.idle(0);
        assertTrue(main.bluetoothPoint.getVisibility() != View.VISIBLE);
        assertTrue(ServiceFlags.disconnected);
        assertFalse(ServiceFlags.servicesReady);

        dev.advertise();
        // There is no new host call: the running service's worker relinks on the passes await
        // makes.
        await("the link back", () -> ServiceFlags.servicesReady && dev.isConnected());
        assertEquals(View.VISIBLE, main.bluetoothPoint.getVisibility());
        // The device must accept a press of 900 once linked again.
        assertTrue(dev.press(900));
    }

    /**
     * BLeService2, started by the host, finds the device by discovery, connects and says so on "flag"; a device
     * switched off stays unlinked through the service's connect passes and links again once it advertises.
     */
    @Test
    public void bleService2ConnectsAndAnnouncesTheLink() throws Exception {
        DeviceHost.stored(true, MAC);
        // Main starts with Bluetooth stored on, but the BluetoothService it asks for is never
        // hosted, so only BLeService2 makes the link.
        screen = DeviceHost.startMain();
        Main main = screen.get();
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Built directly rather than taken from the started-service queue, so run is used instead
        // of host.
        ServiceController<BLeService2> ble = DeviceHost.run(Robolectric.buildService(BLeService2.class));
        // The device advertises only after discovery has begun, so this discovery is what finds
        // it.
        await("discovery", () -> adapter().isDiscovering());
        dev.advertise();
        await("the link", () -> dev.isConnected() && AppState.txCharacteristic != null);
        DeviceHost.idle(0);
        // The discovery receiver is registered once, not again on each pass.
        assertEquals(1, registrations(ble.get().discoveryReceiver));

        assertTrue(AppState.pending.contains(dev.device));
        assertEquals(View.VISIBLE, main.bluetoothPoint.getVisibility());
        assertTrue(AppState.backlight.enabled);
        CompanionDevice.Write subscribe = dev.writes().get(0);
        assertEquals(CompanionDevice.CLIENT_CONFIG, subscribe.uuid);
        assertTrue(Arrays.equals(INDICATIONS_ON, subscribe.value));

        dev.disconnect();
        // Three worker passes with the device silent, each followed by main-looper work, must
        // leave it unlinked.
        for (int pass = 0; pass < 3; pass++) {
            WorkerClock.pass();
            DeviceHost.idle(0);
        }
        assertFalse(dev.isConnected());
        assertTrue(main.bluetoothPoint.getVisibility() != View.VISIBLE);

        dev.advertise();
        await("the link back", () -> dev.isConnected());
        DeviceHost.idle(0);
        assertEquals(View.VISIBLE, main.bluetoothPoint.getVisibility());

        DeviceHost.end(ble);
        // Ending the service must leave neither of its two receivers registered.
        assertEquals(0, registrations(ble.get().discoveryReceiver) + registrations(ble.get().gattReceiver));
    }

    /** Without the connect permission the service and the mind writes ask for that permission. */
    @Test
    public void missingConnectPermissionIsAskedFor() throws Exception {
        // The service is requested but not hosted, so the permission can be denied before it runs.
        screen = DeviceHost.connectedMain(false);
        shadowOf(app()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Stored in ServiceFlags before the mind write below runs.
        ServiceFlags.bluetoothService = DeviceHost.host(BluetoothService.class).get();
        String[] connect = {Manifest.permission.BLUETOOTH_CONNECT};
        assertArrayEquals(connect, shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions);

        // A one-pulse list, so the runnable has something to write.
        AppState.bleHelper.mindValues = new ArrayList<>(List.of(150));
        new BluetoothRunnable(1).run();
        // The same permission is asked for again, this time from the write path.
        assertArrayEquals(connect, shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions);
    }

    private static long registrations(BroadcastReceiver receiver) {
        // Matches by identity, so two registrations of the same receiver count as two.
        return shadowOf(app()).getRegisteredReceivers().stream().filter(r -> r.getBroadcastReceiver() == receiver).count();
    }
}
