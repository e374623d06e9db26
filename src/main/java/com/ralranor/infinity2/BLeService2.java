/*
 * Keeps a BLE link to one device alive from an IntentService worker thread. onHandleIntent pauses
 * one second between passes; until AppState.connected is set it searches with an LE scan or
 * classic discovery, and after that it calls connect with ServiceFlags.connectedMac. connect opens
 * or reuses the shared static BluetoothGatt and registers gattReceiver once. displayGattServices
 * takes the discovered services, records the BAA0 service's characteristics in AppState, and
 * queues a read and an indication enable for the press/release characteristic, which
 * enableIndication finishes with a descriptor write. onDestroy sets AppState.stopRequested, which
 * ends the polling loop, and unregisters any receiver still registered.
 */
package com.ralranor.infinity2;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.activity.TaskRunnable;

import app.bluetooth.BleBroadcastReceiver;
import app.bluetooth.BleScanCallback;
import app.bluetooth.GattEventHandler;
import app.ble.ServiceFlags;
import app.core.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class BLeService2 extends IntentService {

    /**
     * Static, so every instance and the static helpers share them. readQueue holds characteristics
     * waiting to be read, descriptorQueue holds UUID strings whose indication descriptor still
     * needs writing, and this class only checks writeQueue's size. A BluetoothGatt accepts one
     * outstanding operation at a time, so an operation starts right away only when its own queue
     * has just reached size 1 and the other two are empty.
     */
    public static final LinkedList writeQueue = new LinkedList();
    public static final LinkedList readQueue = new LinkedList();
    public static final LinkedList descriptorQueue = new LinkedList();

    /**
     * Static so displayGattServices and enableIndication can reach it; connect assigns it and sets
     * it to null whenever connectionState is DISCONNECTED.
     */
    public static BluetoothGatt bluetoothGatt;

    public Context appContext;
    public final BleBroadcastReceiver discoveryReceiver;
    public final BleScanCallback leScanCallback;
    /**
     * Address the current bluetoothGatt was opened for; connect compares against it to choose
     * between gatt.connect() and a new connectGatt.
     */
    public String deviceAddress;
    public static int retryCount = 0;
    public static boolean operationPending = false;
    /**
     * Press/release decoder state for the device pulses: pulseState 0 waits for a press.
     */
    public static boolean pressed = false;
    public static int pulseState = 0;
    /**
     * In this class it is only set to DISCONNECTED by the constructor and to CONNECTING by
     * connect.
     */
    public int connectionState;
    /**
     * These flags keep each receiver registered at most once and let onDestroy unregister only
     * what was registered, because unregistering an unregistered receiver throws.
     */
    public boolean gattReceiverRegistered = false;
    public boolean discoveryReceiverRegistered = false;
    public final BleBroadcastReceiver gattReceiver;
    public final GattEventHandler gattCallback;

    /**
     * The GATT receiver is registered by connect and the discovery receiver by onHandleIntent, not
     * here. setIntentRedelivery(true) makes the system redeliver the start intent if the process
     * dies before onHandleIntent returns.
     */
    public BLeService2() {
        super("BLeService");
        discoveryReceiver = new BleBroadcastReceiver(this, 0);
        leScanCallback = new BleScanCallback(this, 0);
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        gattReceiver = new BleBroadcastReceiver(this, 1);
        gattCallback = new GattEventHandler(this, 0);
        setIntentRedelivery(true);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("BLeService", "onCreate");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("BLeService", "onDestroy");
        // The loop in onHandleIntent tests this flag on every pass, so setting it makes that loop
        // end.
        if (!AppState.stopRequested) {
            AppState.stopRequested = true;
        }
        if (gattReceiverRegistered) {
            unregisterReceiver(gattReceiver);
            gattReceiverRegistered = false;
        }
        if (discoveryReceiverRegistered) {
            unregisterReceiver(discoveryReceiver);
            discoveryReceiverRegistered = false;
        }
        Log.d("BLeService", "Wakelock released");
    }

    /**
     * A null list counts as a failed discovery: the current connection, if any, is disconnected
     * and nothing is recorded.
     */
    public static void displayGattServices(BLeService2 service, List list) {
        Log.i("BLeService", "__ DisplayGattServices __");
        if (list == null) {
            if (AppState.bluetoothAdapter != null) {
                BluetoothGatt gatt = bluetoothGatt;
                if (gatt != null) {
                    gatt.disconnect();
                } else {
                    Log.i("bl_service", "BluetoothAdapter not initialized");
                }
            } else {
                Log.i("bl_service", "BluetoothAdapter not initialized");
            }
            return;
        }
        ArrayList serviceData = new ArrayList();
        ArrayList characteristicData = new ArrayList();
        // Replaced on every call and given one list per service, in discovery order; only the BAA0
        // service's list gets characteristics. Example: services [X, BAA0, Y] give [[], [its
        // characteristics], []].
        AppState.listeners = new ArrayList();
        for (Iterator serviceIterator = list.iterator(); serviceIterator.hasNext(); ) {
            BluetoothGattService bluetoothGattService = (BluetoothGattService) serviceIterator.next();
            HashMap hashMap = new HashMap();
            String serviceUuid = bluetoothGattService.getUuid().toString();
            // UUID.toString() is lowercase, so the cache must be keyed by lowercase strings; a
            // miss keeps the fallback name.
            String cachedServiceName = (String) AppState.cache.get(serviceUuid);
            String serviceName = "unknow service";
            if (cachedServiceName != null) {
                serviceName = cachedServiceName;
            }
            hashMap.put("NAME", serviceName);
            hashMap.put("UUID", serviceUuid);
            serviceData.add(hashMap);
            ArrayList characteristicInfo = new ArrayList();
            List gattCharacteristics = bluetoothGattService.getCharacteristics();
            ArrayList serviceCharacteristics = new ArrayList();
            if (bluetoothGattService.getUuid().toString().equalsIgnoreCase("0000baa0-0000-1000-8000-00805f9b34fb")) {
                Log.i("BLeService", "SERVICE -BAA0-");
                // The update clause appends hashMap after each body pass, and the body has already
                // reassigned it, so the characteristic's map is added, not the service's.
                for (Iterator characteristicIterator = gattCharacteristics.iterator(); characteristicIterator.hasNext(); characteristicInfo.add(hashMap)) {
                    BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) characteristicIterator.next();
                    serviceCharacteristics.add(bluetoothGattCharacteristic);
                    hashMap = new HashMap();
                    String characteristicUuid = bluetoothGattCharacteristic.getUuid().toString();
                    String cachedCharacteristicName = (String) AppState.cache.get(characteristicUuid);
                    String characteristicName = "unknow characteristic";
                    if (cachedCharacteristicName != null) {
                        characteristicName = cachedCharacteristicName;
                    }
                    hashMap.put("NAME", characteristicName);
                    hashMap.put("UUID", characteristicUuid);
                    switch (bluetoothGattCharacteristic.getUuid().toString()) {
                        default:
                            break;
                        case "0000baa1-0000-1000-8000-00805f9b34fb":
                            // Comparing references means a rediscovery that returns the same
                            // object changes nothing, while a new object repeats the registration,
                            // the read and the indication setup.
                            if (AppState.txCharacteristic != bluetoothGattCharacteristic) {
                                AppState.txCharacteristic = bluetoothGattCharacteristic;
                                Log.e("BLeService", "Gatt registered : (Indications) -> Press & Release");
                                // Posted to the main looper so the task runs on the main thread,
                                // whatever thread called this method.
                                new Handler(Looper.getMainLooper()).post(new TaskRunnable(11, service));
                                BluetoothGattCharacteristic txCharacteristic = AppState.txCharacteristic;
                                if (AppState.bluetoothAdapter != null && bluetoothGatt != null) {
                                    readQueue.add(txCharacteristic);
                                    // Read right away only when no other GATT operation is queued
                                    if (readQueue.size() == 1 && writeQueue.size() == 0 && descriptorQueue.size() == 0) {
                                        try {
                                            Log.e("BLeService", "BLE - try | read chara : " + txCharacteristic.getUuid().toString());
                                            bluetoothGatt.readCharacteristic(txCharacteristic);
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    Log.i("BLeService", "BluetoothAdapter not initialized");
                                }
                                // The descriptor is queued too: GATT refuses it while the read
                                // is pending, and the read's callback writes it.
                                descriptorQueue.add("0000baa1-0000-1000-8000-00805f9b34fb");
                                // Example with all queues empty on entry: readQueue reaches size 1
                                // and the read starts above; descriptorQueue then reaches size 1,
                                // but readQueue is not empty, so enableIndication is not called
                                // here.
                                if (descriptorQueue.size() == 1 && readQueue.size() == 0 && writeQueue.size() == 0) {
                                    enableIndication("0000baa1-0000-1000-8000-00805f9b34fb");
                                }
                            }
                            break;
                        case "0000baa2-0000-1000-8000-00805f9b34fb":
                            if (AppState.rxCharacteristic != bluetoothGattCharacteristic) {
                                AppState.rxCharacteristic = bluetoothGattCharacteristic;
                                Log.e("BLeService", "Gatt registered : (Read, Write) -> Led Sequence");
                            }
                            break;
                        case "0000baa3-0000-1000-8000-00805f9b34fb":
                            if (AppState.notifyCharacteristic != bluetoothGattCharacteristic) {
                                AppState.notifyCharacteristic = bluetoothGattCharacteristic;
                                Log.e("BLeService", "Gatt registered : (Read) -> Battery");
                            }
                            break;
                    }
                }
            }
            AppState.listeners.add(serviceCharacteristics);
            characteristicData.add(characteristicInfo);
        }
    }

    /**
     * Requires services already discovered on bluetoothGatt. Turns on local delivery for the named
     * BAA0 characteristic, then writes ENABLE_INDICATION_VALUE to its 00002902 descriptor so the
     * device starts sending indications. If that descriptor is missing, only the local flag is
     * set. Nothing is removed from descriptorQueue here.
     */
    public static void enableIndication(String uuid) {
        if (AppState.bluetoothAdapter == null || bluetoothGatt == null) {
            Log.i("BLeService", "BluetoothAdapter not initialized");
            return;
        }
        BluetoothGattCharacteristic characteristic = bluetoothGatt
                .getService(UUID.fromString("0000baa0-0000-1000-8000-00805f9b34fb"))
                        .getCharacteristic(UUID.fromString(uuid));
        bluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
            Log.i("BLeService", "noti");
        }
    }

    /**
     * Returns true once an attempt has been started or resumed, without waiting for the link. It
     * returns false when the adapter or address is missing, no device is obtained, or
     * gatt.connect() fails. Called on every pass while AppState.connected holds: after the first
     * call the state is CONNECTING and the address matches, so later calls resume through
     * gatt.connect() instead of opening new objects.
     */
    public final boolean connect(String address) {
        if (AppState.bluetoothAdapter != null && address != null) {
            // A disconnected state means the old object is not reused, so the code below falls
            // through to a new connectGatt.
            if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                bluetoothGatt = null;
            }
            // Reuse the existing connection to the same device
            if (address.equals(deviceAddress)) {
                BluetoothGatt gatt = bluetoothGatt;
                if (gatt != null) {
                    if (gatt.connect()) {
                        connectionState = BluetoothProfile.STATE_CONNECTING;
                        return true;
                    }
                    return false;
                }
            }
            BluetoothDevice remoteDevice = AppState.bluetoothAdapter.getRemoteDevice(address);
            if (remoteDevice == null) {
                Log.i("CONNECT", "Device not found.  Unable to connect.");
                return false;
            }
            // With autoConnect true the system connects whenever the device comes in range,
            // instead of a single direct attempt; gattCallback receives the events.
            bluetoothGatt = remoteDevice.connectGatt(this, true, gattCallback);
            Log.i("CONNECT", "Trying to create a new connection.");
            deviceAddress = address;
            connectionState = BluetoothProfile.STATE_CONNECTING;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ralranor.infinity.ACTION_GATT_CONNECTED");
            intentFilter.addAction("com.ralranor.infinity.ACTION_GATT_DISCONNECTED");
            intentFilter.addAction("com.ralranor.infinity.ACTION_GATT_SERVICES_DISCOVERED");
            intentFilter.addAction("com.ralranor.infinity.ACTION_DATA_AVAILABLE");
            // The priority applies to the whole filter, so its place among the addAction calls
            // does not matter.
            intentFilter.setPriority(999);
            intentFilter.addAction("com.ralranor.infinity.BOND_STATE_CHANGED");
            intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
            intentFilter.addAction("android.bluetooth.device.action.FOUND");
            intentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
            // connect runs repeatedly, but the receiver is registered only the first time.
            if (!gattReceiverRegistered) {
                registerReceiver(gattReceiver, intentFilter);
                gattReceiverRegistered = true;
            }
            Log.e("CONNECT", remoteDevice.getBondState() != BluetoothDevice.BOND_BONDED ? "device -> NOT BONDED" : "device is BONDED");
            return true;
        }
        Log.i("CONNECT", "BluetoothAdapter not initialized or unspecified address.");
        return false;
    }

    /**
     * Runs on the IntentService worker thread and does not return until AppState.stopRequested is
     * set, so any later start intents wait behind it.
     */
    @Override
    public final void onHandleIntent(Intent intent) {
        Log.d("BLeService", "onHandleIntent");
        appContext = this.getApplicationContext();
        while (!AppState.stopRequested) {
            if(AppState.connected){
                BluetoothAdapter bluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();
                // The adapter must be on, AppState.fetched set and the stored MAC non-empty, or
                // the pass only sleeps.
                if(bluetoothAdapter != null && bluetoothAdapter.isEnabled() && AppState.fetched){
                    if(ServiceFlags.connectedMac.length() > 0){
                        if(!connect(ServiceFlags.connectedMac)){
                            Log.i("CONNECT", "ble not-connected");
                        }
                    }
                }
            }else{
                // Searching needs the GPS provider enabled and Bluetooth on. Paired devices are
                // sought with an LE scan and unpaired ones with classic discovery.
                LocationManager manager = ((LocationManager) getSystemService("location"));
                if (manager.isProviderEnabled("gps")) {
                    if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        if (AppState.paired) {
                            AppState.bluetoothAdapter.startLeScan(this.leScanCallback);
                        } else {
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("android.bluetooth.device.action.FOUND");
                            intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
                            intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                            if (!discoveryReceiverRegistered) {
                                registerReceiver(discoveryReceiver, intentFilter);
                                discoveryReceiverRegistered = true;
                            }
                            // start classic Bluetooth discovery
                            BluetoothAdapter discovererBluetoothAdapter = AppState.bluetoothAdapter;
                            if (discovererBluetoothAdapter != null) {
                                // isDiscovering stops the loop from restarting a discovery that is
                                // still running.
                                if (!discovererBluetoothAdapter.isDiscovering()) discovererBluetoothAdapter.startDiscovery();
                            } else {
                                // With no cached adapter, this pass only stores the default one,
                                // and discovery starts on the next pass.
                                AppState.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            }
                        }
                        // AppState.busy moves the next pass to the connect branch by setting
                        // AppState.connected.
                        if (AppState.busy) {
                            AppState.connected = true;
                        }
                    }
                }
        }
            SystemClock.sleep(1000L);
        }
    }
}
