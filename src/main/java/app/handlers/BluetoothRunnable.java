/*
 * Sends every value in `AppState.bleHelper.mindValues` to a connected BLE device as a 4-byte
 * characteristic write. Mode 0 only starts a new thread that runs mode 1, which keeps the loop and
 * its pauses off the calling thread. Any other mode does nothing. Mode 1 reads the service
 * instance, adapter and GATT connection from shared static fields once for each value. On Android
 * 12 and later it asks for `BLUETOOTH_CONNECT` through the main view when that permission is
 * missing.
 */
package app.handlers;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.permission.PermissionRequester;
import app.core.AppState;
import app.compat.PermissionUtils;
import app.ble.ServiceFlags;
import com.ralranor.infinity2.view.service.BluetoothService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public final class BluetoothRunnable implements Runnable {
    public final int mode;

    public BluetoothRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.mode == 0) {
            Log.i("transmissionType", "---- AUTO ----");
            new Thread(new BluetoothRunnable(1)).start();
            return;
        }
        if (this.mode != 1) {
            return;
        }
        Iterator it = ((ArrayList<Integer>) AppState.bleHelper.mindValues).iterator();
        while (it.hasNext()) {
            // A null element would throw `NullPointerException` when it is unboxed here.
            int intValue = ((Integer) it.next()).intValue();
            BluetoothService bluetoothService = ServiceFlags.bluetoothService;
            if (bluetoothService != null) {
                // Below API 31 there is no runtime `BLUETOOTH_CONNECT` permission, so the write
                // goes ahead without a check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionUtils.check(bluetoothService, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    BluetoothAdapter bluetoothAdapter = AppState.bluetoothAdapter;
                    if (bluetoothAdapter == null || BluetoothService.gatt == null) {
                        Log.d("BluetoothService", "BluetoothAdapter not initialized");
                        // Returning here ends the whole loop, so no later value is sent; a missing
                        // service or characteristic only skips the current value.
                        return;
                    }
                    BluetoothGattService service = BluetoothService.gatt.getService(UUID.fromString("0000baa0-0000-1000-8000-00805f9b34fb"));
                    if (service == null) {
                        Log.d("BluetoothService", "Service es null");
                    } else {
                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000baa2-0000-1000-8000-00805f9b34fb"));
                        if (characteristic != null) {
                            // Value written as four little-endian bytes
                            byte[] bytes = new byte[4];
                            bytes[3] = (byte) ((intValue >> 24) & 255);
                            bytes[2] = (byte) ((intValue >> 16) & 255);
                            bytes[1] = (byte) ((intValue >> 8) & 255);
                            // Example: 258 (0x00000102) becomes the bytes 02 01 00 00.
                            bytes[0] = (byte) (intValue & 255);
                            String str = "";
                            for (int i = 0; i < 4; i++) {
                                StringBuilder sb = new StringBuilder(str);
                                sb.append(Integer.toString((bytes[i] & 255) + 256, 16).substring(1));
                                str = sb.toString();
                            }
                            characteristic.setValue(bytes);
                            BluetoothService.writeQueue.add(characteristic);
                            BluetoothService.gatt.writeCharacteristic(characteristic);
                            Log.e("BluetoothService", "chara -> wrote");
                        } else {
                            Log.d("BluetoothService", "characteristic es null");
                        }
                    }
                } else {
                    // Without the permission this value is not written, but the loop moves on to
                    // the next value after the pause.
                    PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
                }
                Log.e("WRITE", "on ATC -> " + intValue);
            } else {
                Log.e("WRITE", "error on ATC -> " + intValue);
            }
            try {
                // The 350 ms pause follows every value, including skipped ones; an interrupt is
                // only printed and the loop carries on.
                Thread.sleep(350);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
