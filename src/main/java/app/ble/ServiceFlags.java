package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ralranor.infinity2.view.service.BluetoothScanService;
import com.ralranor.infinity2.view.service.BluetoothService;

import java.util.ArrayList;

/**
 * Bluetooth state shared by the services, receivers and screens.
 */
public final class ServiceFlags {

    public static BluetoothAdapter adapter;
    public static BluetoothService bluetoothService;
    public static BluetoothScanService scanService;
    /**
     * True while BluetoothService's loop runs.
     */
    public static boolean running;
    public static boolean connecting;
    /**
     * True while BluetoothService.gattReceiver is registered.
     */
    public static boolean gattRegistered;
    /**
     * GATT link up / down, as the GATT receiver last saw it.
     */
    public static boolean connected;
    public static boolean disconnected;
    /**
     * True once characteristic baa1 of the device is found; modes then use the device.
     */
    public static boolean servicesReady;
    public static boolean characteristicRead;
    public static ArrayList characteristicLists = new ArrayList();
    public static BluetoothGattCharacteristic targetCharacteristic;
    /**
     * Address of the device chosen in the device list; "" when none.
     */
    public static String connectedMac = "";

    private ServiceFlags() {
    }
}
