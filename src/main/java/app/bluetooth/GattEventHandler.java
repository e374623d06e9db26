/*
 * Receives Android GATT callbacks for one of two services, picked by mode: 0 works on
 * BLeService2's static connection fields and queues, and any other value on BluetoothService's.
 * Connection and discovery events set the service's connectionState or send a broadcast. Read,
 * write and descriptor-write completions pop the head of their queue and then start at most one
 * next request: a write first, else a descriptor or notification setup, else a read. Successful
 * reads and change notifications both go through handleCharacteristic, which turns the baa1 value
 * into press and release events on the shared AppState.bleHelper and logs the baa3 value.
 */
package app.bluetooth;

import android.Manifest;
import android.app.IntentService;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.ralranor.infinity2.BLeService2;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.service.BluetoothService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

import app.core.AppState;
import app.compat.PermissionUtils;
import model.ModeState;
import model.PulseMode;
import app.permission.PermissionRequester;

/**
 * Holds no queue or connection state of its own. Everything it reads or changes lives in static
 * fields of BLeService2 or BluetoothService, or in AppState, so every handler of the same mode
 * works on the same queues.
 */
public final class GattEventHandler extends BluetoothGattCallback {

    /**
     * Picks the branch in every callback: 0 takes the BLeService2 path, and every other value
     * takes the BluetoothService path.
     */
    public final int mode;
    /**
     * In mode 0 this must be a BLeService2 and otherwise a BluetoothService. If it is not, the
     * casts in the callbacks throw ClassCastException when an event arrives.
     */
    public final IntentService service;

    public GattEventHandler(IntentService src, int mode) {
        this.mode = mode;
        this.service = src;
    }

    /**
     * Acts only on the two final states. STATE_CONNECTED and STATE_DISCONNECTED set
     * connectionState and broadcast an action. Connecting and disconnecting states, and the status
     * argument, are ignored. Mode 0 uses the infinity action prefix and other modes the finderapp
     * prefix, so receivers must register for the prefix of their own service.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        switch (mode) {
            case 0: {
                // connectionState is assigned before the broadcast is sent, so a receiver that
                // reads the field sees the new state.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    BLeService2 service = (BLeService2) (Object) this.service;
                    service.connectionState = BluetoothProfile.STATE_CONNECTED;
                    service.sendBroadcast(new Intent("com.ralranor.infinity.ACTION_GATT_CONNECTED"));
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    BLeService2 service = (BLeService2) (Object) this.service;
                    service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
                    service.sendBroadcast(new Intent("com.ralranor.infinity.ACTION_GATT_DISCONNECTED"));
                }
                return;
            }
            default: {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    BluetoothService service = (BluetoothService) this.service;
                    service.connectionState = BluetoothProfile.STATE_CONNECTED;
                    service.sendBroadcast(new Intent("com.ralranor.finderapp.ACTION_GATT_CONNECTED"));
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    BluetoothService service = (BluetoothService) this.service;
                    service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
                    service.sendBroadcast(new Intent("com.ralranor.finderapp.ACTION_GATT_DISCONNECTED"));
                }
                return;
            }
        }
    }

    /**
     * Receivers get the SERVICES_DISCOVERED broadcast before displayGattServices runs. A failed
     * discovery only logs and sends no broadcast.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Shared by both branches and filled only on success, from the static gatt field of the
        // chosen service.
        List<BluetoothGattService> services = null;
        switch (mode) {
            case 0: {
                Log.i("BLeService", "onServicesDiscovered");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BLeService2 service = (BLeService2) (Object) this.service;
                    // Broadcast that services were discovered
                    service.sendBroadcast(new Intent("com.ralranor.infinity.ACTION_GATT_SERVICES_DISCOVERED"));
                    // When the static gatt is null, displayGattServices is called with a null list
                    // rather than skipped.
                    if (BLeService2.bluetoothGatt != null) {
                        services = BLeService2.bluetoothGatt.getServices();
                    }
                    BLeService2.displayGattServices(service, services);
                } else {
                    Log.i("BLeService", "onServicesDiscovered received_not: " + status);
                }
                return;
            }
            default: {
                Log.d("BluetoothService", "onServicesDiscovered received: %s" + status);

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BluetoothService service = (BluetoothService) this.service;
                    // Broadcast that services were discovered
                    service.sendBroadcast(new Intent("com.ralranor.finderapp.ACTION_GATT_SERVICES_DISCOVERED"));
                    // Same order as the mode 0 branch: broadcast first, then displayGattServices,
                    // with a null list when BluetoothService.gatt is unset.
                    if (BluetoothService.gatt != null) {
                        services = BluetoothService.gatt.getServices();
                    }
                    BluetoothService.displayGattServices(service, services);
                } else {
                    Log.d("BluetoothService", "onServicesDiscovered received_not: %s" + status);
                }
                return;
            }
        }
    }

    /**
     * Completes the request at the head of readQueue. The head is removed whatever the status, so
     * a failed read is not retried. The value is decoded only on GATT_SUCCESS. At most one next
     * request is then started from the queues in fixed priority.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        switch (mode) {
            case 0: {
                Log.i("BLeService", "onCharacteristicRead");
                // LinkedList.remove throws NoSuchElementException when the list is empty, so this
                // callback expects the read it answers to still be the readQueue head. Popping
                // before the checks below keeps the finished read from being issued again by the
                // readQueue branch.
                BLeService2.readQueue.remove();
                String msg;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    handleCharacteristic(characteristic);
                    msg = "Read: " + characteristic.getUuid().toString();
                } else {
                    msg = "onCharacteristicRead error: " + status;
                }
                Log.i("BLeService", msg);
                // Priority is writes, then descriptor setups, then reads. The next head is only
                // peeked with element() and is removed later by its own completion callback.
                // Example: with one write and two reads queued, this read's completion starts the
                // write, and the write's completion then starts the next read.
                if (BLeService2.writeQueue.size() > 0) {
                    BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) BLeService2.writeQueue.element();
                    if (q != null) {
                        // Uses the static bluetoothGatt rather than the gatt argument, so that
                        // field must still be set while any queue is non-empty.
                        BLeService2.bluetoothGatt.writeCharacteristic((BluetoothGattCharacteristic) q);
                    }
                } else if (BLeService2.descriptorQueue.size() > 0) {
                    String pMil = (String) BLeService2.descriptorQueue.element();
                    if (pMil != null) {
                        BLeService2.enableIndication(pMil);
                    }
                } else if (BLeService2.readQueue.size() > 0) {
                    BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) BLeService2.readQueue.element();
                    if (q != null) {
                        BLeService2.bluetoothGatt.readCharacteristic((BluetoothGattCharacteristic) q);
                    }
                }
                return;
            }
            default: {
                // On Build.VERSION_CODES.S and later without BLUETOOTH_CONNECT, the callback only
                // asks for the permission. The head is not removed and no next request starts, so
                // the chain stalls with the queues as they were.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionUtils.check(AppState.mainView, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
                } else {
                    Log.d("BluetoothService", "onCharacteristicRead received: %s" + status);
                    // Same pop-then-peek order as mode 0. Here descriptor setup comes from
                    // notifyQueue and is started through the service instance's enableNotification
                    // rather than a static method.
                    BluetoothService.readQueue.remove();
                    String msg;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        handleCharacteristic(characteristic);
                        msg = "Read: %s" + characteristic.getUuid().toString();
                    } else {
                        msg = "onCharactersticRead error: %s" + status;
                    }
                    Log.d("BluetoothService", msg);
                    // A write queued while reads are pending runs before the remaining reads.
                    // Example: writeQueue [w] and readQueue [r2] after this pop start w now, and
                    // r2 only after w completes.
                    if (BluetoothService.writeQueue.size() > 0) {
                        BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) BluetoothService.writeQueue.element();
                        if (q != null) {
                            BluetoothService.gatt.writeCharacteristic((BluetoothGattCharacteristic) q);
                        }
                    } else if (BluetoothService.notifyQueue.size() > 0) {
                        String pMil = (String) BluetoothService.notifyQueue.element();
                        if (pMil != null) {
                            ((BluetoothService) service).enableNotification(pMil);
                        }
                    } else if (BluetoothService.readQueue.size() > 0) {
                        BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) BluetoothService.readQueue.element();
                        if (q != null) {
                            BluetoothService.gatt.readCharacteristic((BluetoothGattCharacteristic) q);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Completes the write at the head of writeQueue. It is removed regardless of status, so a
     * failed write is not retried, and success and failure advance the chain the same way.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        switch (mode) {
            case 0: {
                Log.i("BLeService", "onCharacteristicWrite");
                String responseStatus;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    responseStatus = "Callback: wrote Characteristic GATT_SUCCESS";
                } else {
                    responseStatus = "Callback: Error writing GATT Characteristic: " + status;
                }
                Log.i("BLeService", responseStatus);
                // writeQ is the same list object as the static field, so the remove below changes
                // BLeService2.writeQueue itself.
                LinkedList<?> writeQ = BLeService2.writeQueue;
                // Throws NoSuchElementException if writeQueue is empty, so every write must still
                // be at the head of the queue when its completion arrives.
                writeQ.remove();
                if (writeQ.size() > 0) {
                    BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) writeQ.element();
                    if (q != null) {
                        BLeService2.bluetoothGatt.writeCharacteristic((BluetoothGattCharacteristic) q);
                    }
                } else if (BLeService2.descriptorQueue.size() > 0) {
                    String pMil = (String) BLeService2.descriptorQueue.element();
                    if (pMil != null) {
                        BLeService2.enableIndication(pMil);
                    }
                } else if (BLeService2.readQueue.size() > 0) {
                    BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) BLeService2.readQueue.element();
                    if (q != null) {
                        BLeService2.bluetoothGatt.readCharacteristic((BluetoothGattCharacteristic) q);
                    }
                }
                return;
            }
            default: {
                // Same permission gate as onCharacteristicRead: without BLUETOOTH_CONNECT on S and
                // later, writeQueue keeps its head and nothing new starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionUtils.check(AppState.mainView, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
                } else {
                    Log.d("BluetoothService", "onCharacteristicWrite received: %s" + status);
                    Log.d("BluetoothService", status == BluetoothGatt.GATT_SUCCESS
                            ? "Callback: wrote GATT Characteristic succesfully"
                            : "Callback: Error writing GATT Characteristic: %s" + status);
                    // Popping before the size check means a queue of one write is empty here.
                    // Control then passes to notifyQueue and then to readQueue.
                    BluetoothService.writeQueue.remove();
                    if (BluetoothService.writeQueue.size() > 0) {
                        BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) BluetoothService.writeQueue.element();
                        if (q != null) {
                            BluetoothService.gatt.writeCharacteristic((BluetoothGattCharacteristic) q);
                        }
                    } else if (BluetoothService.notifyQueue.size() > 0) {
                        String pMil = (String) BluetoothService.notifyQueue.element();
                        if (pMil != null) {
                            ((BluetoothService) service).enableNotification(pMil);
                        }
                    } else if (BluetoothService.readQueue.size() > 0) {
                        BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) BluetoothService.readQueue.element();
                        if (q != null) {
                            BluetoothService.gatt.readCharacteristic((BluetoothGattCharacteristic) q);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Completes a descriptor write, either an indication or a notification setup. Mode 0 pops
     * descriptorQueue only when it is non-empty and then always tries the next write, descriptor
     * or read. The other mode does all of its work inside a non-empty notifyQueue check.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        switch (mode) {
            case 0: {
                Log.i("BLeService", "onDescriptorWrite");
                String responseStatus;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    responseStatus = "Callback: wrote GATT Descriptor GATT_SUCCESS";
                } else {
                    responseStatus = "Callback: Error writing GATT Descriptor: " + status;
                }
                Log.i("BLeService", responseStatus);
                // The head is the descriptor this write completes.
                if (BLeService2.descriptorQueue.size() > 0) {
                    BLeService2.descriptorQueue.remove();
                }
                // Writes still come before the remaining descriptors. Example: descriptorQueue [a,
                // b] becomes [b] after the pop above, and with writeQueue [w], w is written now. b
                // is set up from onCharacteristicWrite only once w completes and writeQueue is
                // empty.
                LinkedList<?> queue = BLeService2.writeQueue;
                if (queue.size() > 0) {
                    BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) queue.element();
                    if (q != null) {
                        BLeService2.bluetoothGatt.writeCharacteristic((BluetoothGattCharacteristic) q);
                    }
                } else if (BLeService2.descriptorQueue.size() > 0) {
                    // The count includes the descriptor about to be set up, so a single remaining
                    // setup logs 1.
                    Log.i("BLeService", "left " + BLeService2.descriptorQueue.size());
                    String pMil = (String) BLeService2.descriptorQueue.element();
                    if (pMil != null) {
                        BLeService2.enableIndication(pMil);
                    }
                } else if (BLeService2.readQueue.size() > 0) {
                    BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) BLeService2.readQueue.element();
                    if (q != null) {
                        BLeService2.bluetoothGatt.readCharacteristic((BluetoothGattCharacteristic) q);
                    }
                }
                return;
            }
            default: {
                // Same permission gate as the other completion callbacks; notifyQueue keeps its
                // head while the permission is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionUtils.check(AppState.mainView, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.request(AppState.mainView, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
                } else {
                    Log.d("BluetoothService", "onDescriptorWrite received: %s" + status);
                    Log.d("BluetoothService", status == BluetoothGatt.GATT_SUCCESS
                            ? "Callback: wrote GATT Descriptor succesfully."
                            : "Callback: Error writing GATT Descriptor: %s" + status);
                    // In this mode an empty notifyQueue ends the callback: nothing is removed
                    // and no queued write or read is started.
                    if (BluetoothService.notifyQueue.size() > 0) {
                        // Pops the finished notification setup before choosing what runs next.
                        // Example: notifyQueue [n1, n2] becomes [n2], and with no writes queued,
                        // n2 is enabled below.
                        BluetoothService.notifyQueue.remove();
                        if (BluetoothService.writeQueue.size() > 0) {
                            BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) BluetoothService.writeQueue.element();
                            if (q != null) {
                                BluetoothService.gatt.writeCharacteristic((BluetoothGattCharacteristic) q);
                            }
                        } else {
                            // notifyQueue was non-empty only before the remove, so it may be empty
                            // here; an empty one hands control to readQueue.
                            LinkedList<?> queue = BluetoothService.notifyQueue;
                            if (queue.size() > 0) {
                                Log.d("BluetoothService", "left %s" + queue.size());
                                String pMil = (String) queue.element();
                                if (pMil != null) {
                                    ((BluetoothService) service).enableNotification(pMil);
                                }
                            } else if (BluetoothService.readQueue.size() > 0) {
                                BluetoothGattCharacteristic q = (BluetoothGattCharacteristic) BluetoothService.readQueue.element();
                                if (q != null) {
                                    BluetoothService.gatt.readCharacteristic((BluetoothGattCharacteristic) q);
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Pushed notifications and successful reads share one decoder, so both drive the baa1
     * press/release handling. Both branches make the same call; handleCharacteristic splits by
     * mode itself.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        switch (this.mode) {
            case 0: {
                this.handleCharacteristic(characteristic);
                return;
            }
            default: {
                this.handleCharacteristic(characteristic);
                return;
            }
        }
    }

    // Utility: decode notification data and dispatch to mode-specific handlers.
    public final void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Dispatches on the UUID text, which UUID.toString gives in lowercase. Mode 0 uses
        // BLeService2's static pressed and pulseState, other modes use BluetoothService's, and
        // both update the shared AppState.bleHelper.
        switch (this.mode) {
            case 0: {
                BluetoothGattCharacteristic c = characteristic;
                Log.e("BLeService", "-- READ CHARACTERISTICS --");
                String uuid = c.getUuid().toString();
                switch (uuid) {
                    case "0000baa1-0000-1000-8000-00805f9b34fb":
                        // A null or empty value skips all decoding; the closing marker below is
                        // still logged.
                        byte[] value = c.getValue();
                        if (value != null && value.length > 0) {
                            Log.i("BLeService", "[[ -------- READING FEATURE 01 --------------------------");
                            // Reads the first four bytes as a little-endian signed int. Fewer than
                            // four bytes make getInt throw BufferUnderflowException, and extra
                            // bytes are ignored. Example: bytes 2C 01 00 00 give 300, and D4 FE FF
                            // FF give -300.
                            ByteBuffer bb = ByteBuffer.wrap(value);
                            bb.order(ByteOrder.LITTLE_ENDIAN);
                            int newPulse = bb.getInt();
                            String m = String.valueOf(newPulse);
                            Log.i("BLeService", "value -> " + newPulse);
                            String type;
                            // A negative value marks a press. The sign is stripped by parsing the
                            // decimal text without its leading minus, so -300 becomes a press of
                            // 300. Zero and positive values are releases and are kept as they are.
                            if (m.contains("-")) {
                                /* key presionada */
                                newPulse = Integer.parseInt(m.substring(1));
                                type = "press";
                            } else {
                                /* key liberada */
                                type = "release";
                            }
                            Log.i("BLeService", "value parsed -> " + newPulse);
                            // A release also sets pulseState to 1, which skips the press block and
                            // enters the release block, and that block puts pulseState back to 0.
                            // A press leaves pulseState alone and sets pressed, so it never enters
                            // the release block. It runs the press block only while pulseState is
                            // 0.
                            if (type.equalsIgnoreCase("press")) {
                                BLeService2.pressed = true;
                            } else {
                                BLeService2.pressed = false;
                                BLeService2.pulseState = 1;
                            }

                            // + verifica duracion del pulso +
                            if (BLeService2.pulseState == 0) {
                                Log.i("BLeService", ":: -------- R01# press -------- ");
                                // Press classes: below 800 gives type1 0, and 800 or more gives 3.
                                // A value of exactly 800 logs both STICKY and INDIE and ends as 3.
                                // Example: a press of 500 gives 0, and 1500 or 2500 gives 3.
                                long result = (long) newPulse;
                                if (result <= 800L) {
                                    Log.e("BLe_pulse", "STICKY");
                                }
                                int type1;
                                if (result >= 800L && result < 2000L) {
                                    Log.e("BLe_pulse", "INDIE");
                                    type1 = 3;
                                } else {
                                    type1 = 0;
                                }
                                if (result >= 2000L) {
                                    Log.e("BLe_pulse", "FIN DE MENSAJE");
                                    type1 = 3;
                                }

                                ModeState modeState = AppState.bleHelper;
                                if (modeState.pulseMode == PulseMode.TIMER) {
                                    Log.i("BLeService", "-------- press x mode TIMER -------- ");
                                    // A timerCount of 0 skips the timer update. Otherwise the shown
                                    // time is the stored release value plus this press, so a
                                    // timerCount of 1200 and a press of 300 format 1500.
                                    if (modeState.timerCount != 0) {
                                        int newStartTime = modeState.timerCount + newPulse;
                                        Log.e("crono", "result: " + newStartTime);
                                        Main.formatMilliseconds(newStartTime);
                                    }
                                }
                                if (modeState.pulseMode == PulseMode.CARDS) {
                                    Log.i("BLeService", "-------- press x mode CARDS -------- ");
                                    // A set cardsEnabled flag swallows this one press. The flag is
                                    // cleared and onCardPulse is not called, so only the next
                                    // press is passed on.
                                    if (!modeState.cardsEnabled) {
                                        modeState.onCardPulse(type1);
                                    } else {
                                        modeState.cardsEnabled = false;
                                    }
                                }
                                if (modeState.pulseMode == PulseMode.FORCE) {
                                    Log.i("BLeService", "-------- press x mode FORCE -------- ");
                                    // forceEnabled gates onForcePulse the same way, swallowing one
                                    // press and clearing itself.
                                    if (!modeState.forceEnabled) {
                                        modeState.onForcePulse(type1);
                                    } else {
                                        modeState.forceEnabled = false;
                                    }
                                }
                                Log.i("BLeService", "\u00b7 ------------- \u00b7");
                            }

                            // + verifica duracion del pulso +
                            if (!BLeService2.pressed && BLeService2.pulseState == 1) {
                                Log.i("BLeService", ":: -------- R01# release -------- ");
                                // Release classes: up to 299 gives type2 1, 300 to 1999 gives 2,
                                // and 2000 or more gives 4. A value of 300 logs both CORTA and
                                // LARGA and ends as 2. Example: a release of 250 gives 1, and 2500
                                // gives 4.
                                long result = (long) newPulse;
                                int type2 = 1;
                                if (result <= 300L) {
                                    Log.e("BLe_pulse", "CORTA");
                                } else {
                                    type2 = 0;
                                }
                                if (result >= 300L && result < 2000L) {
                                    Log.e("BLe_pulse", "LARGA");
                                    type2 = 2;
                                }
                                if (result >= 2000L) {
                                    Log.e("BLe_pulse", "RESET");
                                    type2 = 4;
                                }

                                ModeState modeState = AppState.bleHelper;
                                if (modeState.pulseMode == PulseMode.TIMER) {
                                    Log.i("BLeService", "-------- release x mode TIMER -------- ");
                                    // The raw release value is stored. A release of 0 stores 0, so
                                    // the next TIMER press skips formatting.
                                    modeState.timerCount = newPulse;
                                }
                                if (modeState.pulseMode == PulseMode.CARDS) {
                                    Log.i("BLeService", "-------- release x mode CARDS -------- ");
                                    modeState.onCardPulse(type2);
                                }
                                if (modeState.pulseMode == PulseMode.FORCE) {
                                    Log.i("BLeService", "-------- release x mode FORCE -------- ");
                                    modeState.onForcePulse(type2);
                                    Log.e("debug", "notificar valor forzaje");
                                    // In FORCE mode a release also calls Main.handleFreeForce
                                    // after onForcePulse; the press path does not.
                                    Main.handleFreeForce();
                                }
                                // MIND_READING only logs; no ModeState method is called for it.
                                if (modeState.pulseMode == PulseMode.MIND_READING) {
                                    Log.i("BLeService", "-------- release x mode MIND READING -------- ");
                                }

                                // Closes the press/release cycle so the next press runs the press
                                // block again.
                                BLeService2.pulseState = 0;
                            }
                        }
                        Log.i("BLeService", "------------------------------------------------------ ]]");
                        return;
                    case "0000baa3-0000-1000-8000-00805f9b34fb":
                        // Turns the value into a hex string of two digits per byte, parses it as
                        // one big-endian number, and only logs the result.
                        byte[] r03 = c.getValue();
                        if (r03 != null && r03.length > 0) {
                            Log.i("bl_service", "-------- READING FEATURE 03 --------------------------");
                            String heString = "";
                            try {
                                for (int i = 0; i < r03.length; ++i) {
                                    // Adding 256 gives a three-digit hex string, so substring(1)
                                    // keeps a zero-padded pair. Example: byte 0x05 gives 261, then
                                    // "105", then "05". Bytes 00 64 build "0064", which parses to
                                    // 100.
                                    int n = (r03[i] & 0xFF) + 256;
                                    heString += Integer.toString(n, 16).substring(1);
                                }
                                // A value above 7fffffff makes parseInt throw
                                // NumberFormatException, which is caught and printed, so no value
                                // line is logged. Leading zero bytes still parse.
                                int intval = Integer.parseInt(heString, 16);
                                Log.i("bl_service", "// bater\u00eda -> " + intval);
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                        Log.i("bl_service", "-------- END READ FEATR. 03 --------------------------");
                        return;
                    // Any other UUID is ignored in mode 0.
                    default:
                        return;
                }

            }
            default: {
                // Only this mode touches the view. The indicator is switched on through
                // setBluetoothActive whenever it is not visible, for every characteristic and
                // before the UUID is checked, so AppState.mainView must be set.
                if (AppState.mainView.bluetoothPoint.getVisibility() != View.VISIBLE) {
                    AppState.mainView.setBluetoothActive("values", true);
                }
                BluetoothGattCharacteristic c = characteristic;
                Log.e("BluetoothService", "-- READ CHARACTERISTICS --");
                String uuid = c.getUuid().toString();
                // Same decoding as mode 0, except an unknown UUID finds no default case, falls out
                // of the switch, and the method ends.
                switch (uuid) {
                    case "0000baa1-0000-1000-8000-00805f9b34fb":
                        byte[] value = c.getValue();
                        if (value != null && value.length > 0) {
                            Log.i("BluetoothService", "[[ -------- READING FEATURE 01 --------------------------");
                            ByteBuffer bb = ByteBuffer.wrap(value);
                            bb.order(ByteOrder.LITTLE_ENDIAN);
                            int newPulse = bb.getInt();
                            String m = String.valueOf(newPulse);
                            Log.i("BluetoothService", "value -> " + newPulse);
                            String type;
                            // Same sign rule as mode 0: -300 becomes a press of 300, and
                            // non-negative values are releases.
                            if (m.contains("-")) {
                                /* key presionada */
                                newPulse = Integer.parseInt(m.substring(1));
                                type = "press";
                            } else {
                                /* key liberada */
                                type = "release";
                            }
                            Log.i("BluetoothService", "value parsed -> " + newPulse);
                            // These are BluetoothService's static pressed and pulseState, which
                            // are separate from BLeService2's, so the two modes keep independent
                            // cycles.
                            if (type.equalsIgnoreCase("press")) {
                                BluetoothService.pressed = true;
                            } else {
                                BluetoothService.pressed = false;
                                BluetoothService.pulseState = 1;
                            }

                            // + verifica duracion del pulso +
                            if (BluetoothService.pulseState == 0) {
                                Log.i("BluetoothService", ":: -------- R01# press -------- ");
                                // Same press classes as mode 0: below 800 gives 0, and 800 or more
                                // gives 3.
                                long result = (long) newPulse;
                                if (result <= 800L) {
                                    Log.e("BLe_pulse", "STICKY");
                                }
                                int type1;
                                if (result >= 800L && result < 2000L) {
                                    Log.e("BLe_pulse", "INDIE");
                                    type1 = 3;
                                } else {
                                    type1 = 0;
                                }
                                if (result >= 2000L) {
                                    Log.e("BLe_pulse", "FIN DE MENSAJE");
                                    type1 = 3;
                                }

                                ModeState modeState = AppState.bleHelper;
                                if (modeState.pulseMode == PulseMode.TIMER) {
                                    Log.i("BluetoothService", "-------- press x mode TIMER -------- ");
                                    // A timerCount of 0 skips the timer update here too.
                                    if (modeState.timerCount != 0) {
                                        int newStartTime = modeState.timerCount + newPulse;
                                        Log.e("crono", "result: " + newStartTime);
                                        Main.formatMilliseconds(newStartTime);
                                    }
                                }
                                if (modeState.pulseMode == PulseMode.CARDS) {
                                    Log.i("BluetoothService", "-------- press x mode CARDS -------- ");
                                    // cardsEnabled and forceEnabled again swallow one press each
                                    // and clear themselves.
                                    if (!modeState.cardsEnabled) {
                                        modeState.onCardPulse(type1);
                                    } else {
                                        modeState.cardsEnabled = false;
                                    }
                                }
                                if (modeState.pulseMode == PulseMode.FORCE) {
                                    Log.i("BluetoothService", "-------- press x mode FORCE -------- ");
                                    if (!modeState.forceEnabled) {
                                        modeState.onForcePulse(type1);
                                    } else {
                                        modeState.forceEnabled = false;
                                    }
                                }
                                Log.i("BluetoothService", "\u00b7 ------------- \u00b7");
                            }

                            // + verifica duracion del pulso +
                            if (!BluetoothService.pressed && BluetoothService.pulseState == 1) {
                                Log.i("BluetoothService", ":: -------- R01# release -------- ");
                                // Same release classes as mode 0: below 300 gives 1, 300 to 1999
                                // gives 2, and 2000 or more gives 4.
                                long result = (long) newPulse;
                                int type2 = 1;
                                if (result <= 300L) {
                                    Log.e("BLe_pulse", "CORTA");
                                } else {
                                    type2 = 0;
                                }
                                if (result >= 300L && result < 2000L) {
                                    Log.e("BLe_pulse", "LARGA");
                                    type2 = 2;
                                }
                                if (result >= 2000L) {
                                    Log.e("BLe_pulse", "RESET");
                                    type2 = 4;
                                }

                                ModeState modeState = AppState.bleHelper;
                                if (modeState.pulseMode == PulseMode.TIMER) {
                                    Log.i("BluetoothService", "-------- release x mode TIMER -------- ");
                                    // The stored release value is the base the next TIMER press
                                    // adds to.
                                    modeState.timerCount = newPulse;
                                }
                                if (modeState.pulseMode == PulseMode.CARDS) {
                                    Log.i("BluetoothService", "-------- release x mode CARDS -------- ");
                                    modeState.onCardPulse(type2);
                                }
                                if (modeState.pulseMode == PulseMode.FORCE) {
                                    Log.i("BluetoothService", "-------- release x mode FORCE -------- ");
                                    modeState.onForcePulse(type2);
                                    Log.e("debug", "notificar valor forzaje");
                                    // FORCE releases again call Main.handleFreeForce after
                                    // onForcePulse.
                                    Main.handleFreeForce();
                                }
                                if (modeState.pulseMode == PulseMode.MIND_READING) {
                                    Log.i("BluetoothService", "-------- release x mode MIND READING -------- ");
                                }

                                // Returns pulseState to 0 so the next press is handled.
                                BluetoothService.pulseState = 0;
                            }
                        }
                        return;
                    case "0000baa3-0000-1000-8000-00805f9b34fb":
                        // Same hex assembly as mode 0; a value above 7fffffff is caught and
                        // printed rather than logged.
                        byte[] r03 = c.getValue();
                        if (r03 != null && r03.length > 0) {
                            Log.i("bl_service", "-------- READING FEATURE 03 --------------------------");
                            String heString = "";
                            try {
                                for (int i = 0; i < r03.length; ++i) {
                                    // Adding 256 keeps each byte as exactly two hex digits after
                                    // substring(1), so 0x0A contributes "0a".
                                    int n = (r03[i] & 0xFF) + 256;
                                    heString += Integer.toString(n, 16).substring(1);
                                }
                                int intval = Integer.parseInt(heString, 16);
                                Log.i("bl_service", "// bater\u00eda -> " + intval);
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                        Log.i("bl_service", "-------- END READ FEATR. 03 --------------------------");
                        return;

                }
            }
        }
    }
}
