/*
 * Handles Bluetooth broadcasts for BLeService2 in one of two modes fixed at construction. Type 0
 * collects matching devices found by classic discovery into the shared pending list; other types
 * follow the GATT connection lifecycle. On connect it posts event 30 and requests service
 * discovery. On disconnect it tears down the GATT handle and the operation queues and posts event
 * 40. Discovered services go to displayGattServices, and a bond-state change reconnects to the
 * stored address.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralranor.infinity2.BLeService2;

import app.ble.ServiceFlags;
import app.core.AppState;

public final class BleBroadcastReceiver extends BroadcastReceiver {

    // 0 listens for classic discovery results, any other value for GATT events
    public final int type;
    public final BLeService2 service;

    public BleBroadcastReceiver(BLeService2 service, int i) {
        this.type = i;
        this.service = service;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            default:
                String action = intent.getAction();
                if ("com.ralranor.infinity.ACTION_GATT_CONNECTED".equals(action)) {
                    Log.i("CONNECT", "CONNECTED - OK");
                    // The broadcast is posted to the main looper, so it runs after this receiver
                    // returns, while service discovery is requested right away on the static GATT
                    // handle.
                    new Handler(Looper.getMainLooper()).post(new ScanDelayRunnable(context, 0));
                    BLeService2.bluetoothGatt.discoverServices();
                    return;
                }
                if ("com.ralranor.infinity.ACTION_GATT_DISCONNECTED".equals(action)) {
                    Log.i("BLeService", "DISCONNECTED");
                    // After unregistering, the flag records that the GATT receiver is no longer
                    // registered.
                    this.service.unregisterReceiver(this.service.gattReceiver);
                    this.service.gattReceiverRegistered = false;

                    // Disconnect is sent only when both the adapter and the handle exist. Closing
                    // and nulling run whenever a handle exists, so the next connection starts from
                    // a new handle.
                    if (AppState.bluetoothAdapter == null || BLeService2.bluetoothGatt == null) {
                        Log.i("bl_service", "BluetoothAdapter not initialized");
                    } else {
                        BLeService2.bluetoothGatt.disconnect();
                    }
                    if (BLeService2.bluetoothGatt != null) {
                        BLeService2.bluetoothGatt.close();
                        BLeService2.bluetoothGatt = null;
                    }

                    // Queued writes, reads and descriptor operations belong to the dropped
                    // connection and are discarded, so none of them is issued on a later one.
                    BLeService2.writeQueue.clear();
                    BLeService2.readQueue.clear();
                    BLeService2.descriptorQueue.clear();

                    new Handler(Looper.getMainLooper()).post(new ScanDelayRunnable(context, 1));

                    this.service.connectionState = 0;
                    Log.i("BLeService", "ADDRESS: " + ServiceFlags.connectedMac);
                    return;
                }
                if ("com.ralranor.infinity.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                    Log.i("BLeService", "SERVICES DISCOVERED");
                    BLeService2 bLeService2 = this.service;
                    BluetoothGatt bluetoothGatt = BLeService2.bluetoothGatt;
                    // When the handle is already gone, null is passed in place of the service
                    // list.
                    BLeService2.displayGattServices(bLeService2, bluetoothGatt != null ? bluetoothGatt.getServices() : null);
                    return;
                }
                if ("com.ralranor.infinity.ACTION_DATA_AVAILABLE".equals(action)) {
                    Log.i("BLeService", "DATA AVAILABLE");
                    return;
                }
                if ("com.ralranor.infinity.BOND_STATE_CHANGED".equals(action)) {
                    Log.i("BLeService", "BOND_STATE_CHANGED - HERE!!!");
                    // Reconnects to the same stored address that a disconnect logs.
                    this.service.connect(ServiceFlags.connectedMac);
                    return;
                }
                return;
            case 0:
                String action2 = intent.getAction();
                // Discovery start and finish need no action; only found devices are handled.
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action2)) {
                    return;
                }
                if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action2)) {
                    return;
                }
                if (BluetoothDevice.ACTION_FOUND.equals(action2)) {
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (bluetoothDevice != null) {
                        // A NullPointerException anywhere in the checks below, such as one from a
                        // null stored address, is printed, and handling of that device stops
                        // there.
                        try {
                            // Only named devices whose name contains RALRANOR in any case are
                            // kept. A device already pending is not added or broadcast again.
                            if (bluetoothDevice.getName() != null && bluetoothDevice.getName().length() > 0 && bluetoothDevice.getName().toUpperCase().contains("RALRANOR")) {
                                Log.e("SCAN", "BLE - ATC discover");
                                if (!AppState.pending.contains(bluetoothDevice)) {
                                    AppState.pending.add(bluetoothDevice);
                                    AppState.broadcastEvent(context, 20);

                                    // Beyond the broadcast, AppState.busy is raised when
                                    // AppState.fetched is set and the device's address matches the
                                    // stored address, ignoring case.
                                    if (AppState.fetched && ServiceFlags.connectedMac.length() > 0) {
                                        if (bluetoothDevice.getAddress().equalsIgnoreCase(ServiceFlags.connectedMac)) {
                                            AppState.busy = true;
                                        }
                                    }
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
        }
    }
}
