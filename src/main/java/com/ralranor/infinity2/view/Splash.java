package com.ralranor.infinity2.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.demo.Activation;
import com.ralranor.infinity2.view.user.Welcome;

import java.util.Locale;

import app.ble.ServiceFlags;
import app.core.AccountManager;
import app.core.AppState;
import app.core.StatusListener;
import app.core.UserRequestTask;
import app.handlers.ActivityRunnable;
import app.handlers.MixedTaskRunner;
import net.NetworkUtils;
import prefs.PrefsStore;

/**
 * Launcher. It loads what earlier runs stored, checks a stored session with the server and then
 * opens Welcome, Activation or Main.
 */
public class Splash extends Activity implements StatusListener {

    public Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();

        // Settings, chosen device and session of earlier runs
        PrefsStore.loadStored(context);

        // Main needs the adapter as soon as the Bluetooth setting is on
        AppState.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        ServiceFlags.adapter = AppState.bluetoothAdapter;

        // Value colours of the red and the black suits in the deck list
        AppState.stateCode = getResources().getColor(R.color.red_suit);
        AppState.scanCount = getResources().getColor(R.color.black_suit);
        AppState.deviceId = Locale.getDefault().getLanguage();

        // The token arrives later and is stored by MixedTaskRunner.onSuccess
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new MixedTaskRunner(0, this));

        String userId = AppState.session.userId;
        if (userId == null || userId.length() == 0) {
            finishSplash();
            return;
        }
        // Type 5 asks the server for the stored user; the result comes back as operation 9.
        if (NetworkUtils.isNetworkAvailable(context)) {
            new UserRequestTask(new AccountManager(this, context), 5).execute(new String[]{userId});
        } else {
            notifyStatus(9, 32);
        }
    }

    @Override
    public void notifyStatus(int operation, int status) {
        runOnUiThread(new ActivityRunnable(this, operation, status, 1));
    }

    /**
     * Leaves the splash the same way Login does after a login: no session opens Welcome, a trial
     * user Activation and every other user Main.
     */
    public final void finishSplash() {
        Intent intent;
        String userId = AppState.session.userId;
        if (userId == null || userId.length() == 0) {
            intent = new Intent(this, Welcome.class);
        } else if (AppState.session.freeUser) {
            intent = new Intent(this, Activation.class);
        } else {
            intent = new Intent(this, Main.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
