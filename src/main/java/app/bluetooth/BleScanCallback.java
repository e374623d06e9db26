/*
 * Receives Bluetooth LE scan results for one of two owning services, chosen by kind. Kind 0 adds
 * devices that pass the name filter to AppState.pending and broadcasts event 20. Other kinds first
 * check scan permission and then collect every named device into
 * BluetoothScanService.foundDevices. When such a device matches the stored address, they stop
 * scanning and start the Bluetooth service from the main view.
 */
package app.bluetooth;

import android.Manifest;
import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ralranor.infinity2.BLeService2;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.service.BluetoothScanService;

import app.permission.PermissionRequester;
import app.ble.ServiceFlags;
import app.compat.PermissionUtils;
import app.core.AppState;

public final class BleScanCallback implements BluetoothAdapter.LeScanCallback {

    // 0 when owned by BLeService2, any other value when owned by BluetoothScanService
    public final int kind;
    public final IntentService service;

    public BleScanCallback(IntentService intentService, int i) {
        this.kind = i;
        this.service = intentService;
    }

    @Override
    public final void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bArr) {
        switch (this.kind) {
            default:
                // From Android 12 on, a result that arrives without the BLUETOOTH_SCAN permission
                // triggers a request through the main view with request code 1, and that result
                // itself is dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionUtils.check(((BluetoothScanService) this.service).getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 1);
                } else if (bluetoothDevice.getName() != null && bluetoothDevice.getName().length() > 0) {
                    Log.i("Device found", bluetoothDevice.getAddress());
                    if (bluetoothDevice.getAddress().equalsIgnoreCase(ServiceFlags.connectedMac)) {
                        Main main = AppState.mainView;
                        // touchHandled gates the hand-off and is cleared right after it, so later
                        // results for the same address do not start the service again.
                        if (main.touchHandled) {
                            if (ServiceFlags.scanService != null) {
                                ServiceFlags.scanService.stopScan();
                            }

                            main.startBluetoothService();
                            main.touchHandled = false;
                        }
                    }
                    if (!BluetoothScanService.foundDevices.contains(bluetoothDevice)) {
                        BluetoothScanService.foundDevices.add(bluetoothDevice);
                    }
                }
                break;
            case 0:
                try {
                    // This branch has no null check on the name, so a null name throws here, is
                    // caught below and the device is skipped.
                    if (bluetoothDevice.getName().length() > 0 && bluetoothDevice.getName().toUpperCase().contains("RALRANOR")) {
                        Log.e("SCAN LE", "BLE - ATC discover api19");
                        if (!AppState.pending.contains(bluetoothDevice)) {
                            AppState.pending.add(bluetoothDevice);
                            AppState.broadcastEvent(((BLeService2) this.service).appContext, 20);
                        }
                    }
                    break;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
        }
    }
}
