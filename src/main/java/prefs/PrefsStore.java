package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.ble.ServiceFlags;
import app.core.AppState;
import com.google.gson.Gson;
import model.Session;

/**
 * The app's stored settings, deck, chosen device and session, in SharedPreferences
 * "Infinity_RalraNor".
 */
public class PrefsStore {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    private static void open(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Loads what earlier runs stored: the Bluetooth and separator switches, the messaging token,
     * the chosen device and the session.
     */
    public static void loadStored(Context context) {
        open(context);
        AppState.fetched = preferences.getBoolean("bluetooth", AppState.fetched);
        AppState.useDot = preferences.getBoolean("dot", AppState.useDot);
        AppState.lastMessage = preferences.getString("instance_id", AppState.lastMessage);
        ServiceFlags.connectedMac = preferences.getString("device", "");
        String session = preferences.getString("session", "");
        if (session.length() > 0) {
            AppState.session = new Gson().fromJson(session, Session.class);
        }
    }

    /**
     * Saves the deck: AppState.queue as "mcard_0".."mcard_{n-1}".
     */
    public static void saveCards(Context context) {
        open(context);
        editor.putBoolean("app_cards", true);
        editor.putInt("cards_total", AppState.queue.size());
        for (int i = 0; i < AppState.queue.size(); i++) {
            editor.putString("mcard_" + i, new Gson().toJson(AppState.queue.get(i)));
        }
        editor.apply();
    }

    public static void saveDevices(Context context) {
        open(context);
        editor.putString("device", ServiceFlags.connectedMac);
        editor.apply();
    }

    public static void saveVibrationSettings(Context context) {
        open(context);
        editor.putBoolean("vibration", true);
        editor.putString("vSettings", new Gson().toJson(AppState.store));
        editor.apply();
    }

    public static void storeSession(Context context) {
        open(context);
        editor.putString("session", new Gson().toJson(AppState.session));
        editor.apply();
    }

    /**
     * Stores AppState.session as it is now. After a logout that is a fresh Session, so the stored
     * login is cleared; after a good start-up check it keeps the session.
     */
    public static void clearSession(Context context) {
        storeSession(context);
    }

    /**
     * Drops the stored session and the one in memory.
     */
    public static void logout(Context context) {
        open(context);
        editor.remove("session");
        editor.apply();
        AppState.session = new Session();
    }
}
