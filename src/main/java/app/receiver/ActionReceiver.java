/*
 * Routes broadcasts to one of four handlers chosen by the type given at construction, with obj
 * carrying the object that handler needs. Type 0 forwards to a ReceiverRegistration. Type 1
 * follows Bluetooth discovery to find the saved device and start the connection service. Type 2
 * tracks GATT connection broadcasts for a BluetoothService, and any other type, which the
 * BackgroundSync constructor uses, waits for a live network to queue a sync. The Bluetooth paths
 * share static flags in ServiceFlags and static GATT state in BluetoothService, so each branch
 * updates those shared fields rather than state of its own.
 */
package app.receiver;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import app.ble.ServiceFlags;
import app.compat.PermissionUtils;
import app.core.AppState;
import app.permission.PermissionRequester;
import app.sync.BackgroundSync;

import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.service.BluetoothScanService;
import com.ralranor.infinity2.view.service.BluetoothService;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.UUID;

public final class ActionReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive: 0, 1, 2, or any other value for the connectivity branch. It
     * is final, so one receiver instance serves one purpose for its whole life.
     */
    public final int type;
    /**
     * Payload whose class depends on type: a ReceiverRegistration for 0, a BluetoothService for 2,
     * and a BackgroundSync otherwise; the type 1 branch never reads it. The connectivity branch
     * sets it to null after it fires, which turns later broadcasts into no-ops.
     */
    public Object obj;

    public ActionReceiver(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    /**
     * Type 3 reaches the default branch of onReceive; call register afterwards to start listening
     * for connectivity changes.
     */
    public ActionReceiver(BackgroundSync backgroundSync) {
        this.type = 3;
        this.obj = backgroundSync;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {

        String str;
        BluetoothGattDescriptor descriptor;


        switch (type) {
            // ReceiverRegistration.register creates this receiver with itself as obj, so every
            // broadcast matching its filter becomes a handleUpdate call.
            case 0:
                ((ReceiverRegistration) obj).handleUpdate();
                break;

            case 1:


                // On Android 12 and later, scan results need BLUETOOTH_SCAN. Without it the
                // broadcast is dropped and the permission is requested from the main view, so a
                // device found or a discovery finished during this call is lost.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionUtils.check(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_SCAN},
                            1);
                } else {

                    String action = intent.getAction();

                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);


                        if (device != null) {


                            String devicename = device.getName();


                            // Devices with a null or empty name are skipped entirely, both for the
                            // connect check and for the found list.
                            if (devicename != null && devicename.length() > 0) {
                                Log.i("Device found", device.getAddress());


                                // The address comparison ignores case.
                                if (device.getAddress().equalsIgnoreCase(ServiceFlags.connectedMac)) {

                                    Main main = AppState.mainView;

                                    // Only a pending user touch starts the connection, and the
                                    // flag is cleared right after. Repeated ACTION_FOUND
                                    // broadcasts for the same device therefore start the service
                                    // once per touch. The scan is stopped first so discovery does
                                    // not keep running beside the connection.
                                    if (main.touchHandled == true) {

                                        BluetoothScanService service = ServiceFlags.scanService;
                                        if (service != null) {
                                            service.stopScan();
                                        }
                                        main.startBluetoothService();
                                        main.touchHandled = false;
                                    }


                                }

                                // contains keeps the list free of duplicates, since the same
                                // device can be reported again on each restarted discovery.
                                if (!BluetoothScanService.foundDevices.contains(device)) {
                                    BluetoothScanService.foundDevices.add(device);

                                }


                            }
                        }
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

                        // Keep discovering until the target device shows up
                        ServiceFlags.adapter.startDiscovery();

                    }

                }
                break;
            case 2:

                // Same gate as the scan branch, but for BLUETOOTH_CONNECT: the GATT broadcast is
                // ignored until the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionUtils.check(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {


                    PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                            1);
                } else {

                    final String action = intent.getAction();
                    Log.d("BluetoothService", "BROADCAST %s" + action);

                    // Status received when connected to GATT server
                    if ("com.ralranor.finderapp.ACTION_GATT_CONNECTED".equals(action)) {
                        // connected and disconnected are kept as opposite flags; the disconnect
                        // branch below sets them the other way round.
                        ServiceFlags.disconnected = false;
                        Log.d("BluetoothService", "CONNECTED - OK");
                        ServiceFlags.connected = true;
                        AppState.mainView.setBluetoothActive("onReceive Gatt on", true);

                        // Starts service discovery on the shared static GATT handle; the
                        // characteristic setup lives in the SERVICES_DISCOVERED branch below.
                        BluetoothService.gatt.discoverServices();
                    }

                    // Status received when disconnected from GATT server
                    else if ("com.ralranor.finderapp.ACTION_GATT_DISCONNECTED".equals(action)) {
                        Log.d("BluetoothService", "DISCONNECTED");
                        AppState.mainView.setBluetoothActive("onReceive Gatt off", false);

                        // clean receiver declared
                        BluetoothService service = (BluetoothService) obj;
                        // gattRegistered guards the unregister, because unregistering a receiver
                        // that is not registered throws IllegalArgumentException. It is cleared so
                        // a later disconnect skips this step.
                        if (ServiceFlags.gattRegistered) {
                            service.unregisterReceiver(service.gattReceiver);
                            ServiceFlags.gattRegistered = false;
                        }
                        // Disconnect comes before close, and the cached service, characteristic
                        // and value lists are cleared so a later connection starts from empty
                        // lists.
                        BluetoothService.disconnectGatt();
                        BluetoothService.closeGatt();
                        BluetoothService.gattServiceList.clear();
                        BluetoothService.characteristicList.clear();
                        BluetoothService.valueList.clear();
                        ServiceFlags.servicesReady = false;
                        ServiceFlags.connected = false;
                        service.connectionState = 0;
                        ServiceFlags.servicesReady = false;
                        ServiceFlags.disconnected = true;

                        Log.d("BluetoothService", "ADDRESS: %s" + ServiceFlags.connectedMac);


                    }

                    // Status received when (GATT) services have been discovered

                    else if ("com.ralranor.finderapp.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                        Log.d("BluetoothService", "SERVICES DISCOVERED");

                        // getService and getCharacteristic return null when the device lacks them,
                        // which makes the chain throw. Catching it also skips displayGattServices
                        // for this broadcast.
                        try {


                            // set notification for char BAA1

                            BluetoothGattCharacteristic char_ba = BluetoothService.gatt.getService(UUID.fromString("0000baa0-0000-1000-8000-00805f9b34fb"))
                                    .getCharacteristic(UUID.fromString("0000baa1-0000-1000-8000-00805f9b34fb"));
                            // Notification is first enabled locally, and the descriptor write then
                            // asks the device for indications. str only records which path ran,
                            // for the log line below.
                            BluetoothService.gatt.setCharacteristicNotification(char_ba, true);
                            descriptor = char_ba.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                BluetoothService.gatt.writeDescriptor(descriptor);
                                str = "noti";
                            } else {
                                str = "descriptor is null";
                            }
                            Log.d("BluetoothService", str);

                            BluetoothGatt gatt = BluetoothService.gatt;
                            // Hands the device's full service list to displayGattServices together
                            // with the owning service.
                            BluetoothService.displayGattServices((BluetoothService) obj, gatt != null ? gatt.getServices() : null);

                        } catch (NullPointerException e) {
                            Log.d("BluetoothService", "error_read_chara: %s" + e.getMessage());
                        }

                    }

                    // Status received when a new data value has arrived (notification for example)

                    else if ("com.ralranor.finderapp.ACTION_DATA_AVAILABLE".equals(action)) {
                        Log.d("BluetoothService", "DATA AVAILABLE");
                    }
                }

                break;

            default:
                // obj is null once a sync has been queued, so later connectivity broadcasts do
                // nothing here.
                if (((BackgroundSync) obj) != null) {
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) ((BackgroundSync) obj).getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = null;
                    if (connectivityManager != null) {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                    }
                    // Only a connected active network triggers the sync. A change to no network,
                    // or a missing ConnectivityManager, leaves the receiver registered to wait for
                    // the next broadcast.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)
                                || (Build.VERSION.SDK_INT == 23
                                && Log.isLoggable("FirebaseInstanceId", Log.DEBUG))) {
                            Log.d("FirebaseInstanceId", "Connectivity changed. Starting background sync.");
                        }
                        // Queues the sync with no delay, then unregisters and drops obj, so each
                        // registration fires at most once.
                        FirebaseInstanceId.enqueueTaskWithDelaySeconds(((BackgroundSync) obj), 0);
                        ((BackgroundSync) obj).getContext().unregisterReceiver(this);
                        obj = null;
                    }
                }
                break;
        }


    }

    /**
     * Registers for connectivity changes through the BackgroundSync's context. It casts obj, so it
     * has to run before onReceive has set obj to null.
     */
    public final void register() {
        if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)
                || (Build.VERSION.SDK_INT == 23
                && Log.isLoggable("FirebaseInstanceId", Log.DEBUG))) {
            Log.d("FirebaseInstanceId", "Connectivity change received registered");
        }
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ((BackgroundSync) obj).getContext().registerReceiver(this, intentFilter);
    }


}
