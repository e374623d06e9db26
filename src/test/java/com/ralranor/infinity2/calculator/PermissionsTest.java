/*
 * Drives the first-start permission flow under Robolectric. firstStart launches the app with no
 * stored grant and expects Dexter's activity on top, and answer plays the system dialog's reply
 * back into that activity. The granted case expects the "permission" preference set and Main on
 * the next launch. The denial case expects the preference unset, the feedback snackbar with its
 * settings button on the Main behind Dexter, and Dexter again after a new process.
 */
package com.ralranor.infinity2.calculator;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.karumi.dexter.DexterActivity;
import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.core.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A first start asks (Dexter) for the permissions; fine location granted is stored, a denial shows the snackbar. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /** Starts the app on a first run; the screen on top is Dexter's, asking the system. */
    private DexterActivity firstStart() throws Exception {
        Calc.storedUser(false);
        Activity top = Calc.launch();
        // The class name is the failure message, so a wrong screen shows what was actually
        // launched.
        assertTrue(top.getClass().getName(), top instanceof DexterActivity);
        return (DexterActivity) top;
    }

    /** The system's permission dialog answered: the listed permissions granted, the rest denied. */
    private void answer(DexterActivity dexter, String... granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertNotNull(request);
        // There is one result per requested permission, in the requested order. Each starts as
        // denied and turns granted only if it appears in granted, so duplicates in granted do no
        // harm.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_DENIED;
            for (String g : granted) {
                if (g.equals(request.requestedPermissions[i])) {
                    // The shadow application is granted as well, so later permission checks agree
                    // with the result reported to Dexter.
                    shadowOf(dexter.getApplication()).grantPermissions(g);
                    results[i] = PackageManager.PERMISSION_GRANTED;
                }
            }
        }
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the main looper for 100 ms so Dexter's callback, and what it posts, reach Main and
        // the preferences before the asserts.
        Calc.idle(100);
    }

    @Test
    public void grantedLocationIsStoredAndNotAskedAgain() throws Exception {
        DexterActivity dexter = firstStart();
        answer(dexter, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(dexter.isFinishing());
        assertTrue(Calc.prefs().getBoolean("permission", false));

        Calc.newProcess();
        assertTrue(Calc.launch() instanceof Main);
    }

    @Test
    public void aDenialShowsTheSnackbarWithSettings() throws Exception {
        DexterActivity dexter = firstStart();
        // Read before answering, while Dexter still covers Main. The snackbar is then looked for
        // in this Main's window.
        Main main = AppState.mainView;
        // Fine location is not among these, so the answer counts as a denial even though two
        // permissions are granted.
        answer(dexter, Manifest.permission.INTERNET, Manifest.permission.VIBRATE);
        assertFalse(Calc.prefs().getBoolean("permission", false));
        View text = Calc.find(main.getWindow().getDecorView(), main.getString(R.string.all_permissions_denied_feedback));
        assertNotNull(text);
        assertTrue(text.isShown());
        assertNotNull(Calc.find(main.getWindow().getDecorView(), main.getString(R.string.permission_rationale_settings_button_text)));

        Calc.newProcess();
        // With no grant stored, a new process starts on Dexter again.
        assertTrue(Calc.launch() instanceof DexterActivity);
    }
}
