// Stand-in for the app's Bluetooth LE companion device (the button the app scans for, connects to over GATT,
// hears press and release notifications from, and writes the mind-mode pulses to), played through Robolectric's
// Bluetooth shadows (ShadowBluetoothAdapter, ShadowBluetoothDevice, ShadowBluetoothGatt). Like the real device it
// times a person's taps itself: a press carries the rest before it, a release the hold before it.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class CompanionDevice {
    public static final UUID SERVICE = UUID.fromString("0000baa0-0000-1000-8000-00805f9b34fb");
    /** Press and release notifications; reads answer with the last one sent. */
    public static final UUID PULSES = UUID.fromString("0000baa1-0000-1000-8000-00805f9b34fb");
    /** Written by the app with the mind-mode pulses (BluetoothRunnable). */
    public static final UUID RECEIVED = UUID.fromString("0000baa2-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int RSSI = -60;

    /** One write the app made, in the order made: a characteristic's or the 0x2902 descriptor's UUID and bytes. */
    public static final class Write {
        public final UUID uuid;
        public final byte[] value;

        Write(UUID uuid, byte[] value) {
            this.uuid = uuid;
            this.value = value == null ? null : value.clone();
        }

        /** The bytes read as the app writes its pulses: four bytes, little-endian. */
        public int intValue() {
            return ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt();
        }

        @Override
        public String toString() {
            StringBuilder hex = new StringBuilder();
            if (value != null) {
                for (byte b : value) {
                    hex.append(String.format("%02x", b & 0xFF));
                }
            }
            return uuid + "=" + hex;
        }
    }

    public final String name;
    public final String address;
    public final BluetoothDevice device;
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final List<Write> writes = new CopyOnWriteArrayList<>();
    private byte[] pulseValue = new byte[0];
    private volatile boolean on;

    /** address in the adapter's form, upper-case "AA:BB:CC:DD:EE:FF". The device is off until advertise(). */
    public CompanionDevice(String name, String address) {
        this.name = name;
        this.address = address;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /**
     * Switches the device on and sends one advertisement: every LE scan running (startLeScan) gets it, and a
     * classic discovery running gets it as ACTION_FOUND. A connection the app asked for while the device was
     * off comes up now (the app connects with autoConnect).
     */
    public void advertise() {
        on = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = ByteBuffer.allocate(5 + nameBytes.length)
                .put(new byte[]{2, 0x01, 0x06, (byte) (nameBytes.length + 1), 0x09}).put(nameBytes).array();
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, RSSI, record);
        }
        if (adapter.isDiscovering()) {
            Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
            found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
            found.putExtra(BluetoothDevice.EXTRA_NAME, name);
            found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) RSSI);
            RuntimeEnvironment.getApplication().sendBroadcast(found);
        }
        for (Link link : links) {
            link.connectLater();
        }
    }

    /** True while some GATT connection of the app to this device is up. */
    public boolean isConnected() {
        for (Link link : links) {
            ShadowBluetoothGatt shadow = shadowOf(link.gatt);
            if (shadow.isConnected() && !shadow.isClosed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The key goes down after resting gapMs (gapMs > 0): the phone's clock and main looper move on by gapMs,
     * then the device notifies -gapMs. Returns false when no connection has notifications enabled.
     */
    public boolean press(long gapMs) {
        ShadowLooper.idleMainLooper(gapMs, TimeUnit.MILLISECONDS);
        return send((int) -gapMs);
    }

    /** The key comes up after being held holdMs: the clock moves on by holdMs, then the device notifies holdMs. */
    public boolean release(long holdMs) {
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        return send((int) holdMs);
    }

    /** One tap as a person makes it: rest gapMs, press, hold holdMs, release. */
    public boolean tap(long holdMs, long gapMs) {
        boolean pressed = press(gapMs);
        return release(holdMs) && pressed;
    }

    /** Every characteristic and descriptor write the app made so far, in order. */
    public List<Write> writes() {
        return new ArrayList<>(writes);
    }

    /** Waits up to timeoutMs of real time until count writes have arrived (the mind pulses come from a thread). */
    public List<Write> awaitWrites(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (writes.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return writes();
    }

    /** The device switches off: every open connection reports the link lost, and nothing connects until advertise(). */
    public void disconnect() {
        on = false;
        for (Link link : links) {
            ShadowBluetoothGatt shadow = shadowOf(link.gatt);
            if (shadow.isConnected() && !shadow.isClosed()) {
                shadow.notifyDisconnection(address);
            }
        }
    }

    // Runs inside every connectGatt the app makes, after the app's callback is attached.
    private void accept(BluetoothGatt gatt) {
        links.removeIf(link -> shadowOf(link.gatt).isClosed());
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic pulses = new BluetoothGattCharacteristic(PULSES,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE
                        | BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        pulses.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        pulses.setValue(pulseValue);
        BluetoothGattCharacteristic received = new BluetoothGattCharacteristic(RECEIVED,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        received.setValue(new byte[0]);
        service.addCharacteristic(pulses);
        service.addCharacteristic(received);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(pulses);
        Link link = new Link(gatt, pulses, shadow.getGattCallback());
        shadow.setGattCallback(link);
        links.add(link);
        link.connectLater();
    }

    private boolean send(int value) {
        pulseValue = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
        boolean sent = false;
        for (Link link : links) {
            link.pulses.setValue(pulseValue.clone());
            ShadowBluetoothGatt shadow = shadowOf(link.gatt);
            if (!on || !link.subscribed || !shadow.isConnected() || shadow.isClosed()) {
                continue;
            }
            if (Build.VERSION.SDK_INT >= 33) {
                link.app.onCharacteristicChanged(link.gatt, link.pulses, pulseValue.clone());
            } else {
                link.app.onCharacteristicChanged(link.gatt, link.pulses);
            }
            sent = true;
        }
        return sent;
    }

    // One GATT connection: sits between the shadow and the app's callback to log the writes and to see the
    // 0x2902 subscription, then hands every callback on unchanged, but a connect while the device is off.
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCharacteristic pulses;
        final BluetoothGattCallback app;
        volatile boolean subscribed;

        Link(BluetoothGatt gatt, BluetoothGattCharacteristic pulses, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.pulses = pulses;
            this.app = app;
        }

        // The link comes up a moment after connectGatt returns, as the radio reports it: on the main looper.
        void connectLater() {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            if (!on || shadow.isConnected() || shadow.isClosed()) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (on && !shadow.isConnected() && !shadow.isClosed()) {
                    shadow.notifyConnection(address);
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (!on && newState == BluetoothProfile.STATE_CONNECTED) {
                // An off device does not answer the app's connect(): the shadow is set back to disconnected
                // without telling the app, and the link comes up at advertise().
                ShadowBluetoothGatt shadow = shadowOf(g);
                shadow.setGattCallback(new BluetoothGattCallback() {});
                shadow.notifyDisconnection(address);
                shadow.setGattCallback(this);
                return;
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                subscribed = false;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            app.onCharacteristicRead(g, ch, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            writes.add(new Write(ch.getUuid(), ch.getValue()));
            app.onCharacteristicWrite(g, ch, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            byte[] value = descriptor.getValue();
            writes.add(new Write(descriptor.getUuid(), value));
            if (CLIENT_CONFIG.equals(descriptor.getUuid())) {
                subscribed = value != null
                        && !Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            app.onCharacteristicChanged(g, ch);
        }
    }
}
