/*
 * Connects to a BLE device over GATT and keeps the connection. onHandleIntent runs a loop on the
 * worker thread that resets state whenever the adapter comes back on, opens a connection with
 * autoConnect and GattEventHandler as its callback, and registers gattReceiver for four connection
 * and data actions. displayGattServices takes a list of GATT services, records their
 * characteristics in ServiceFlags and queues a single read of the baa1 characteristic.
 * enableNotification turns on notifications for a characteristic of the baa0 service. onDestroy
 * and shutdownService set stopRequested to end the loop, then disconnect and close the GATT and
 * reset the ServiceFlags run markers.
 */
package com.ralranor.infinity2.view.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import app.receiver.ActionReceiver;
import androidx.core.content.ContextCompat;

import app.bluetooth.GattEventHandler;

import app.core.AppState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import app.ble.ServiceFlags;

import app.permission.PermissionRequester;

import app.compat.PermissionUtils;

/**
 * Holds a GATT connection to ServiceFlags.connectedMac by polling in onHandleIntent. The
 * connection, queues and stop flag are static, so the static helpers and other classes share them.
 */
public class BluetoothService extends IntentService {
    public static final          LinkedList    writeQueue       = new LinkedList();
    /**
     * displayGattServices adds reads here, and it issues one only when it is the sole entry.
     */
    public static final          LinkedList    readQueue        = new LinkedList();
    public static final          LinkedList    notifyQueue      = new LinkedList();
    /**
     * Volatile because shutdownService can set it on another thread while the onHandleIntent loop
     * reads it on the worker thread. Without it, the loop might never see the stop.
     */
    public static volatile       boolean       stopRequested    = false;
    /**
     * Static and shared with the static helpers. closeGatt and the reset step set it back to null.
     */
    public static                BluetoothGatt gatt;
    /**
     * Stays 0 until this instance has asked for a connection. While it is 0, the loop drops any
     * gatt left from before instead of reconnecting through it.
     */
    public               int    connectStatus = 0;

    public BluetoothService() {
        super("BluetoothService");
    }


    /**
     * 0 while the adapter is off or missing, and 1 once the reset for the current adapter-on
     * period is done. Each off pass sets it to 0 again, so the next on pass repeats the reset.
     */
    public static int                   connectionState  = 0;
    public              String          deviceAddress;
    public final         ActionReceiver gattReceiver     = new ActionReceiver(2, this);
    public final         GattEventHandler gattCallback    = new GattEventHandler(this, 1);

    public static        int             reconnectCount   = 0;
    public static        boolean         gattReady        = false;
    /**
     * Press/release decoder state for the device pulses: pulseState 0 waits for a press.
     */
    public static        boolean         pressed          = false;
    public static        int             pulseState       = 0;
    public static final  ArrayList       gattServiceList     = new ArrayList();
    public static final  ArrayList       characteristicList  = new ArrayList();
    public static final  ArrayList       valueList           = new ArrayList();



    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The flag guards the unregister, since unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        if (ServiceFlags.gattRegistered) {
            unregisterReceiver(gattReceiver);
            ServiceFlags.gattRegistered = false;
        }
        shutdownService();
    }

    @Override
    public final void onHandleIntent(Intent intent ) {
        // Without BLUETOOTH_CONNECT on API 31 and up, permission is requested and the method
        // returns before ServiceFlags.running is set or the loop starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.check(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
                return;
            }
        }
        ServiceFlags.running = true;
        Log.d("BluetoothService", "init bluetooth _ service");
        ServiceFlags.bluetoothService = this;
        stopRequested = false;
        // Starting with connecting true and stopRequested false lets the first pass of the loop
        // try to connect.
        ServiceFlags.connecting = true;

        ServiceFlags.adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();

        // Polls once a second until the service is asked to stop
        while(!stopRequested) {

            // Example: the adapter is switched off, so connectionState becomes 0. On the first
            // pass after it is back on, the receiver is unregistered and the old gatt closed, so
            // the connect block below makes a fresh connection in that same pass.
            if (ServiceFlags.adapter == null || !ServiceFlags.adapter.isEnabled()) { connectionState = 0; }
            else if (connectionState == 0) {
                connectionState = 1;
                ServiceFlags.servicesReady = false;
                ServiceFlags.connecting    = true;

                // Unregistering here also clears gattRegistered, and that is what lets the connect
                // block below run again.
                if (ServiceFlags.gattRegistered) {
                    unregisterReceiver(gattReceiver);
                    ServiceFlags.gattRegistered = false;
                    Log.d("BluetoothService", "unregister gatt");
                }

                if (gatt != null) {
                    gatt.close();
                    gatt = null;
                }
            }

            if (ServiceFlags.connecting) {
                // The connect block runs only while the receiver is unregistered and a MAC is set.
                // Registering the receiver after a connectGatt marks the attempt as made, so it is
                // not repeated every second. An empty connectedMac skips it entirely.
                if (!ServiceFlags.gattRegistered && ServiceFlags.connectedMac.length() > 0) {
                    String address = ServiceFlags.connectedMac;

                    // The two branches differ only in the API 31+ permission check. A denied check
                    // asks again on every pass of the loop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (PermissionUtils.check(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
                        }
                        else if (ServiceFlags.adapter == null || address == null) {
                            Log.d("BluetoothService", "BluetoothAdapter not initialized or unspecified address.");
                        }
                        else {

                            if (connectStatus == 0) gatt = null;

                            // Previously connected device.  Try to reconnect.
                            if (address.equals(deviceAddress) && gatt != null) {
                                Log.d("BluetoothService", "Trying to use an existing mBluetoothGatt for connection.");
                                if (gatt.connect()) {
                                    connectStatus = 1;
                                }
                            } else {
                                final BluetoothDevice device = ServiceFlags.adapter.getRemoteDevice(address);
                                if (device == null) {
                                    Log.d("BluetoothService", "Device not found.  Unable to connect.");
                                } else {
                                    // With autoConnect true, the system connects whenever the
                                    // device becomes available instead of giving up after one
                                    // direct attempt.
                                    gatt = device.connectGatt(this, true, gattCallback);

                                    Log.d("BluetoothService", "Trying to create a new connection.");

                                    // Remembering the address lets a later attempt to the same
                                    // device reuse gatt.connect() instead of a new connectGatt.
                                    deviceAddress = address;
                                    connectStatus = 1;

                                    // The outer gate already needs gattRegistered to be false, so
                                    // the receiver is registered each time a new connection object
                                    // is made.
                                    if (!ServiceFlags.gattRegistered) {
                                        ServiceFlags.gattRegistered = true;
                                        Log.d("BluetoothService", "register gatt");

                                        // From API 33, registration goes through ContextCompat, unexported.
                                        // The four actions are the same in both branches.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
                                            IntentFilter filter = new IntentFilter();
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_CONNECTED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_DISCONNECTED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_SERVICES_DISCOVERED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_DATA_AVAILABLE");
                                            ContextCompat.registerReceiver(this, gattReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                                        } else {
                                            IntentFilter filter = new IntentFilter();
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_CONNECTED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_DISCONNECTED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_SERVICES_DISCOVERED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_DATA_AVAILABLE");
                                            registerReceiver(this.gattReceiver, filter);
                                        }


                                    }
                                }
                            }
                        }
                    } else {
                        // Below API 31 there is no runtime permission to check, so the connection
                        // is tried directly.
                        if (ServiceFlags.adapter == null || address == null) {
                            Log.d("BluetoothService", "BluetoothAdapter not initialized or unspecified address.");
                        } else {

                            if (connectStatus == 0) gatt = null;

                            // Previously connected device.  Try to reconnect.
                            if (address.equals(deviceAddress) && gatt != null) {
                                Log.d("BluetoothService", "Trying to use an existing mBluetoothGatt for connection.");
                                if (gatt.connect()) {
                                    connectStatus = 1;
                                }
                            } else {
                                final BluetoothDevice device = ServiceFlags.adapter.getRemoteDevice(address);
                                if (device == null) {
                                    Log.d("BluetoothService", "Device not found.  Unable to connect.");
                                } else {
                                    gatt = device.connectGatt(this, true, gattCallback);

                                    Log.d("BluetoothService", "Trying to create a new connection.");

                                    deviceAddress = address;
                                    connectStatus = 1;

                                    if (!ServiceFlags.gattRegistered) {
                                        ServiceFlags.gattRegistered = true;
                                        Log.d("BluetoothService", "register gatt");

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
                                            IntentFilter filter = new IntentFilter();
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_CONNECTED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_DISCONNECTED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_SERVICES_DISCOVERED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_DATA_AVAILABLE");
                                            ContextCompat.registerReceiver(this, gattReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                                        } else {
                                            IntentFilter filter = new IntentFilter();
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_CONNECTED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_DISCONNECTED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_GATT_SERVICES_DISCOVERED");
                                            filter.addAction("com.ralranor.finderapp.ACTION_DATA_AVAILABLE");
                                            registerReceiver(this.gattReceiver, filter);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Log.d("BluetoothService", "Connecting ... %s" + ServiceFlags.connectedMac);
                }

            }

            // The one-second sleep sets the polling rate. A stop request is seen within about a
            // second.
            SystemClock.sleep(1000);
        }

    }


    /**
     * Static and callable from outside, with AppState.mainView as the context for the permission
     * check. When permission is missing it only requests it, with code 1. Disconnecting keeps the
     * gatt object, so connect() can be used on it again.
     */
    @SuppressLint("MissingPermission")
    public static void disconnectGatt() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && PermissionUtils.check(AppState.mainView, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        } else {
            if (ServiceFlags.adapter == null || gatt == null) {
                Log.d("BluetoothService", "BluetoothAdapter not initialized");
                return;
            }

            gatt.disconnect();
        }

    }

    /**
     * Releases the connection and sets gatt to null. After this, only a new connectGatt in the
     * loop can connect again.
     */
    @SuppressLint("MissingPermission")
    public static void closeGatt() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && PermissionUtils.check(AppState.mainView, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        } else {
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
        }

    }



    /**
     * Example: a characteristic UUID string is looked up inside service 0000baa0.
     * setCharacteristicNotification only enables delivery on the phone. Writing
     * ENABLE_NOTIFICATION_VALUE to descriptor 2902, the standard Client Characteristic
     * Configuration Descriptor, asks the device to send notifications. If that descriptor is
     * missing, only the local step happens.
     */
    @SuppressWarnings("MissingPermission")
    public final void enableNotification(String uuid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.check(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
            } else {
                if (ServiceFlags.adapter == null || gatt == null) {
                    Log.d("BluetoothService", "BluetoothAdapter not initialized");
                } else {
                    BluetoothGattCharacteristic characteristic =
                            gatt.getService(UUID.fromString("0000baa0-0000-1000-8000-00805f9b34fb"))
                                    .getCharacteristic(UUID.fromString(uuid));
                    //Enable local notifications
                    gatt.setCharacteristicNotification(characteristic, true);
                    //Enabled remote notifications
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                        Log.d("BluetoothService", "noti");
                    }
                }
            }
        } else {
            if (ServiceFlags.adapter == null || gatt == null) {
                Log.d("BluetoothService", "BluetoothAdapter not initialized");
            } else {
                BluetoothGattCharacteristic characteristic =
                        gatt.getService(UUID.fromString("0000baa0-0000-1000-8000-00805f9b34fb"))
                                .getCharacteristic(UUID.fromString(uuid));
                //Enable local notifications
                gatt.setCharacteristicNotification(characteristic, true);
                //Enabled remote notifications
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                    Log.d("BluetoothService", "noti");
                }
            }
        }

    }


    /**
     * A null list disconnects and leaves ServiceFlags.characteristicLists as it was. Otherwise
     * every characteristic is recorded per service, and a newly seen baa1 characteristic becomes
     * the target and may get a single read.
     */
    @SuppressWarnings("MissingPermission")
    public static void displayGattServices(BluetoothService service, List gattServices) {
        Log.d("BluetoothService", "DisplayGattServices ___");
        if (gattServices == null) {
            service.disconnectGatt();
        } else {
            // A new outer list replaces the old one on each call. Entry i holds the
            // characteristics of the i-th service, in the order given.
            ServiceFlags.characteristicLists = new ArrayList();

            for (Object gattService1 : gattServices) {
                BluetoothGattService gattService = (BluetoothGattService) gattService1;
                List   gattCharacteristics = gattService.getCharacteristics();
                ArrayList charas = new ArrayList();

                for (Object gattCharacteristic1 : gattCharacteristics) {
                    BluetoothGattCharacteristic gattCharacteristic = (BluetoothGattCharacteristic) gattCharacteristic1;
                    charas.add(gattCharacteristic);

                    // The test compares object identity. The same object seen again does nothing,
                    // but another object with the baa1 UUID, for example in a second service,
                    // takes over as target and calls the main view again.
                    if ("0000baa1-0000-1000-8000-00805f9b34fb".equals(gattCharacteristic.getUuid().toString()) &&
                            ServiceFlags.targetCharacteristic != gattCharacteristic) {
                        ServiceFlags.targetCharacteristic = gattCharacteristic;
                        ServiceFlags.servicesReady = true;

                        AppState.mainView.setBluetoothActive("displayGattServ", true);
                        Log.d("BluetoothService", "Entra_> %s"+gattCharacteristic.getUuid().toString());

                        // The first matching characteristic is read once
                        if (!ServiceFlags.characteristicRead) {
                            BluetoothGattCharacteristic LReadCharacteristic = ServiceFlags.targetCharacteristic;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (PermissionUtils.check(AppState.mainView, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                    PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
                                } else {

                                    Log.d("BluetoothService", "BLE - read chara : %s" + LReadCharacteristic.getUuid().toString());

                                    if ( ServiceFlags.adapter != null && gatt != null) {
                                        // Reads are serialized: the read is issued here only when
                                        // this is the queue's sole element. Otherwise it is only
                                        // added to the queue.
                                        BluetoothService.readQueue.add(LReadCharacteristic);
                                        if (BluetoothService.readQueue.size() == 1) {
                                            // A NullPointerException from the read is printed and
                                            // swallowed, so processing of the remaining services
                                            // continues.
                                            try {
                                                boolean status = gatt.readCharacteristic(LReadCharacteristic);
                                                Log.d("BluetoothService", "BLE - true reading chara // " + LReadCharacteristic.getUuid().toString() + " // : status = " + status);
                                            } catch (NullPointerException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        Log.d("BluetoothService", "BluetoothAdapter not initialized");
                                    }
                                }
                            }
                            else {

                                Log.d("BluetoothService", "BLE - read chara : %s" + LReadCharacteristic.getUuid().toString());

                                if ( ServiceFlags.adapter != null && gatt != null) {
                                    BluetoothService.readQueue.add(LReadCharacteristic);
                                    if (BluetoothService.readQueue.size() == 1) {
                                        try {
                                            boolean status = gatt.readCharacteristic(LReadCharacteristic);
                                            Log.d("BluetoothService", "BLE - true reading chara // " + LReadCharacteristic.getUuid().toString() + " // : status = " + status);
                                        } catch (NullPointerException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    Log.d("BluetoothService", "BluetoothAdapter not initialized");
                                }
                            }
                            // Set however the read went, including a missing permission or a null
                            // gatt, so later calls never try this read again.
                            ServiceFlags.characteristicRead = true;
                        }
                    }
                }

                ServiceFlags.characteristicLists.add(charas);
            }

        }
    }

    /**
     * Callable directly and also run from onDestroy. Setting stopRequested ends the onHandleIntent
     * loop after its current sleep. disconnectGatt comes before closeGatt because closeGatt sets
     * gatt to null and disconnectGatt returns early when gatt is null. Finally the main view is
     * told Bluetooth is inactive, the ServiceFlags reference is cleared and the service stops
     * itself.
     */
    public final void shutdownService() {
            ServiceFlags.running = false;
            ServiceFlags.servicesReady = false;
            stopRequested = true;

            disconnectGatt();
            closeGatt();

            AppState.mainView.setBluetoothActive("stop service", false);

            Log.d("BluetoothService", "stopped");

            ServiceFlags.bluetoothService = null;

            stopSelf();

    }



}
