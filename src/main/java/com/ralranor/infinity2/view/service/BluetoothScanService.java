/*
 * Runs Bluetooth device scans. onHandleIntent puts this instance and the system adapter into
 * ServiceFlags and marks devices on API 19 or lower for LE scanning; startScan returns early while
 * no enabled adapter is set there. After the Android 12 scan-permission check, startScan either
 * starts an LE scan with BleScanCallback, or registers ActionReceiver for found, started and
 * finished broadcasts and starts classic discovery. The scanning flag records that this receiver
 * is registered, so stopScan and onDestroy unregister it at most once. The static foundDevices
 * list is emptied when the service is destroyed.
 */
package com.ralranor.infinity2.view.service;

import android.Manifest;
import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.receiver.ActionReceiver;

import app.bluetooth.BleScanCallback;

import app.core.AppState;

import java.util.ArrayList;

import app.ble.ServiceFlags;

import app.permission.PermissionRequester;

import app.compat.PermissionUtils;

public class BluetoothScanService extends IntentService {
    /**
     * True only while discoveryReceiver is registered for a classic discovery. LE scans leave it
     * false.
     */
    public boolean    scanning     = false;
    /**
     * Set in onHandleIntent for API 19 (KITKAT) and below. It chooses startLeScan or stopLeScan
     * over classic discovery.
     */
    public boolean    legacyScan   = false;

    public final ActionReceiver discoveryReceiver = new ActionReceiver(1, this);
    public final BleScanCallback leScanCallback = new BleScanCallback(this, 1);
    /**
     * Static, so every instance and outside code share one list.
     */
    public final static ArrayList foundDevices = new ArrayList();

    public BluetoothScanService() {super("BluetoothScan");}

    @Override
    public final void onDestroy() {
        super.onDestroy();
        foundDevices.clear();
        // A scan still running releases its receiver with the service.
        if (scanning) {
            unregisterReceiver(discoveryReceiver);
            scanning = false;
        }
    }


    @Override
    public final void onHandleIntent(Intent intent) {
        Log.d("init bluetoothScan", "service");

        ServiceFlags.scanService = this;

        ServiceFlags.adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            legacyScan = true;
        }
    }



    public final void startScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.check(getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                // On API 31 and up without BLUETOOTH_SCAN, permission is requested through the
                // main view with request code 1 and no scan starts. startScan must be called again
                // after the grant.
                PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 1);
                return;
            }
        }

        if (ServiceFlags.adapter == null || !ServiceFlags.adapter.isEnabled()) {

            return;
        }

        Log.i("BluetoothScan", "Start scan");
        // Legacy devices use the LE scan callback, newer ones run classic discovery
        if (legacyScan) {
            ServiceFlags.adapter.startLeScan(leScanCallback);
            return;
        }

        // The classic path swaps in the default adapter before registering the receiver and
        // starting discovery.
        ServiceFlags.adapter = BluetoothAdapter.getDefaultAdapter();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        // The receiver is registered before startDiscovery, so it is in place when the discovery
        // broadcasts begin.
        this.registerReceiver(discoveryReceiver, filter);

        scanning = true;

        ServiceFlags.adapter.startDiscovery();



    }

    public final void stopScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.check(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 1);
                return;
            }
        }
        // An adapter turned off during the scan still releases the receiver.
        if (ServiceFlags.adapter == null || !ServiceFlags.adapter.isEnabled()) {
            if (scanning) {
                unregisterReceiver(discoveryReceiver);
                scanning = false;
            }
            return;
        }

        Log.i("BluetoothScan", "Stop scan");
        // The LE stop is not gated by scanning, since LE scans never set that flag.
        if (legacyScan) {
            ServiceFlags.adapter.stopLeScan(leScanCallback);
        }
        else {
            // Returning when no classic scan is registered avoids unregisterReceiver, which throws
            // IllegalArgumentException for a receiver that is not registered.
            if (!scanning)
                return;
            // Discovery is cancelled only if it is still running. One that finished by itself only
            // needs its receiver released.
            if (ServiceFlags.adapter.isDiscovering()) {
                ServiceFlags.adapter.cancelDiscovery();
            }
            this.unregisterReceiver(discoveryReceiver);
            scanning = false;
        }

    }

}
