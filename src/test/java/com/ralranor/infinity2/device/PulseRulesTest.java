package com.ralranor.infinity2.device;

import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ralranor.infinity2.BLeService2;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.service.BluetoothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ble.ServiceFlags;
import app.bluetooth.GattEventHandler;
import app.core.AppState;
import app.handlers.BluetoothRunnable;
import device.CompanionDevice;
import model.ModeState;
import model.PulseMode;

import static com.ralranor.infinity2.device.DeviceHost.MAC;
import static com.ralranor.infinity2.device.DeviceHost.adapter;
import static com.ralranor.infinity2.device.DeviceHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the device jobs: how notifications are typed, and how mind pulses are written. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerClock.class)
public class PulseRulesTest {
    private final ModeState state = AppState.bleHelper;
    private GattEventHandler handler;
    private BluetoothGattCharacteristic pulses;
    private BluetoothService service;

    @Before
    public void setUp() {
        DeviceHost.newProcess();
        handler = new GattEventHandler(new BLeService2(), 0);
        pulses = new BluetoothGattCharacteristic(CompanionDevice.PULSES, 0, 0);
    }

    @After
    public void tearDown() throws Exception {
        BluetoothService.gatt = null;
        if (service != null) {
            // Created only, never started: its worker thread just waits for an intent.
            WorkerClock.end(DeviceHost.worker(service));
        }
    }

    private void notify(int value) {
        pulses.setValue(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        handler.onCharacteristicChanged(null, pulses);
    }

    /**
     * A press (negative: the rest before it) under 800 ms is nothing, from 800 ms a group separator (3); a
     * release (the hold) under 300 ms is short (1), to 1999 ms long (2), from 2000 ms a reset that also drops
     * the next press.
     */
    @Test
    public void pressesAndReleasesAreTypedByTheirTimes() {
        state.pulseMode = PulseMode.FORCE;
        int[] values = {-799, 299, -800, 300, -1999, 1999, -2000};
        for (int value : values) {
            notify(value);
        }
        assertEquals(Arrays.asList(1, 3, 2, 3, 2, 3), state.forceValues);
        notify(2000);
        assertTrue(state.forceValues.isEmpty());
        notify(-900);
        notify(100);
        assertEquals(Arrays.asList(1), state.forceValues);
    }

    /** Timer: a release keeps its hold, the next press adds its rest: 1200 + 300 ms shows 1.5. */
    @Test
    public void timerAddsTheHoldToTheNextRest() {
        state.pulseMode = PulseMode.TIMER;
        notify(-900);
        assertEquals("", Main.timerText);
        notify(1200);
        notify(-300);
        assertEquals("1.5", Main.timerText);
    }

    /** Each mind value goes to baa2 as four little-endian bytes; with no link nothing is written. */
    @Test
    public void mindValuesAreWrittenAsLittleEndianInts() throws Exception {
        CompanionDevice dev = new CompanionDevice("RALRANOR-1", MAC);
        shadowOf(adapter()).setEnabled(true);
        AppState.bluetoothAdapter = adapter();
        service = Robolectric.buildService(BluetoothService.class).create().get();
        ServiceFlags.bluetoothService = service;
        state.mindValues = new ArrayList<>(Arrays.asList(150, -500, 1000, -7000));

        new BluetoothRunnable(1).run();
        assertTrue(dev.writes().isEmpty());

        dev.advertise();
        BluetoothService.gatt = dev.device.connectGatt(app(), true, new BluetoothGattCallback() {
        });
        DeviceHost.idle(0);
        BluetoothService.gatt.discoverServices();
        new BluetoothRunnable(1).run();
        List<String> written = new ArrayList<>();
        for (CompanionDevice.Write write : dev.writes()) {
            written.add(write.toString());
        }
        String baa2 = CompanionDevice.RECEIVED + "=";
        assertEquals(Arrays.asList(baa2 + "96000000", baa2 + "0cfeffff", baa2 + "e8030000", baa2 + "a8e4ffff"),
                written);
    }
}
