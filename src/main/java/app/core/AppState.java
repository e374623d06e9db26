/*
 * Holds process-wide mutable state in static fields: Bluetooth adapter, characteristics and
 * connection flags, fonts, work lists, caches, the account session and shared helpers such as the
 * backlight. Any code can read or replace these fields, and nothing here synchronizes access
 * except the broadcast matching. broadcastEvent turns an event id into an intent and queues it for
 * in-process receivers. It does this by walking LocalBroadcastManager's action table directly,
 * applying each receiver's IntentFilter, and posting a delivery message to the manager's handler.
 * openUrl hands a URI to whatever activity handles a VIEW intent.
 */
package app.core;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager.ReceiverRecord;

import com.ralranor.infinity2.view.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import model.Backlight;
import model.DataStore;
import model.ModeState;
import model.Session;

public abstract class AppState {

    public static int stateCode;
    public static boolean scanning;
    public static boolean paired;
    public static boolean connected;
    public static BluetoothAdapter bluetoothAdapter;
    public static BluetoothGattCharacteristic rxCharacteristic;
    public static BluetoothGattCharacteristic txCharacteristic;
    public static BluetoothGattCharacteristic notifyCharacteristic;
    public static int scanCount;
    public static Typeface boldFont;
    public static Typeface regularFont;
    public static DataStore store;
    public static ArrayList listeners = new ArrayList();
    public static boolean fetched = true;
    public static ArrayList pending = new ArrayList();
    public static boolean busy = false;
    public static ArrayList queue = new ArrayList();
    public static final HashMap cache = new HashMap();
    public static final ModeState bleHelper = new ModeState();
    /**
     * Stays null until some other code assigns the main view.
     */
    public static Main mainView = null;
    public static final Backlight backlight = new Backlight();
    public static String deviceId = "";
    public static final SharedRecord game = new SharedRecord(12);
    public static String lastMessage = "";
    public static boolean useDot = true;
    public static volatile boolean stopRequested = false;
    public static boolean bluetoothActive = false;
    /**
     * Read and updated by UserRequestTask (user id, token, first-login date, freeUser) and
     * replaced with a new Session when a logout succeeds.
     */
    public static Session session = new Session();
    public static final ArrayList records = new ArrayList();

    // Builds the intent for the event and delivers it to the matching local receivers
    public static void broadcastEvent(Context context, int eventId) {
        // Only ids 20, 30 and 40 set an intent; for any other id it stays null and the first call
        // on it below throws NullPointerException.
        Intent broadcastIntent = null;
        switch (eventId) {
            // 20 reports a scan result as a "found" action carrying the extra scan=atc.
            case 20:
                broadcastIntent = new Intent("found");
                broadcastIntent.putExtra("scan", "atc");
                break;
            case 30:
                Log.e("NOTIFY", "PIXEL BL - ON");
                // The backlight state changes before the broadcast is queued, so receivers of the
                // "flag" intent already see the new state.
                backlight.setEnabled(true);
                broadcastIntent = new Intent("flag");
                broadcastIntent.putExtra("connected", "ok");
                break;
            case 40:
                Log.e("NOTIFY", "PIXEL BL - OFF");
                backlight.setEnabled(false);
                broadcastIntent = new Intent("flag");
                broadcastIntent.putExtra("connected", "nil");
                break;
        }

        LocalBroadcastManager hub = LocalBroadcastManager.getInstance(context);

        // Holding the receivers map's lock for the whole pass keeps the action table and the
        // per-receiver broadcasting flags from changing during matching.
        synchronized(hub.receivers) {
            String action = broadcastIntent.getAction();
            // The MIME type is resolved with the application context's content resolver, as filter
            // matching needs it alongside action, scheme, data and categories.
            String type = broadcastIntent.resolveTypeIfNeeded(hub.appContext.getContentResolver());
            Uri data = broadcastIntent.getData();
            String scheme = broadcastIntent.getScheme();
            Set cats = broadcastIntent.getCategories();
            // flag 8 asks for resolution to be logged
            boolean debug = (broadcastIntent.getFlags() & 8) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + type + " scheme " + scheme + " of intent " + broadcastIntent);
            }

            // Only receivers registered under exactly this action are checked; if none are
            // registered, nothing is queued and no message is sent.
            ArrayList<ReceiverRecord> entries = hub.actions.get(broadcastIntent.getAction());
            if (entries != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: " + entries);
                }

                ArrayList receivers = null;

                for(int i = 0; i < entries.size(); ++i) {
                    ReceiverRecord receiver = entries.get(i);
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + receiver.filter);
                    }

                    // The broadcasting flag marks a receiver already picked up in this pass, so a
                    // receiver listed twice under one action gets the intent once.
                    if (receiver.broadcasting) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        // IntentFilter.match returns a non-negative value on a match and a
                        // negative reason code otherwise.
                        int match = receiver.filter.match(action, type, scheme, data, cats, "LocalBroadcastManager");
                        if (match >= 0) {
                            if (debug) {
                                Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match));
                            }

                            if (receivers == null) {
                                receivers = new ArrayList();
                            }

                            receivers.add(receiver);
                            receiver.broadcasting = true;
                        } else if (debug) {
                            String reason;
                            // The negative codes are IntentFilter's no-match constants; for
                            // example -3 means the action did not match and is logged as "action".
                            switch(match) {
                                case -4:
                                    reason = "category";
                                    break;
                                case -3:
                                    reason = "action";
                                    break;
                                case -2:
                                    reason = "data";
                                    break;
                                case -1:
                                    reason = "type";
                                    break;
                                default:
                                    reason = "unknown reason";
                            }

                            Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                        }
                    }
                }

                if (receivers != null) {
                    // The flags are cleared once the list is complete, so the same receivers can
                    // match the next broadcast.
                    for(int i = 0; i < receivers.size(); ++i) {
                        ((ReceiverRecord)receivers.get(i)).broadcasting = false;
                    }

                    hub.pendingBroadcasts.add(new SharedRecord(broadcastIntent, receivers, 8));
                    // Message 1 is sent only when none is already waiting, so several broadcasts
                    // queued in a row are delivered by one handler message.
                    if (!hub.handler.hasMessages(1)) {
                        hub.handler.sendEmptyMessage(1);
                    }
                }
            }

        }
    }

    public static void openUrl(Activity activity, String uri) {
        // android.intent.action.VIEW is Intent.ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when no installed activity handles the URI.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
    }
}
