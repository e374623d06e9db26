/*
 * Applies the outcome of an event to an activity. The mode picks which screen the activity is, and
 * so which cast is made. `what` picks the event and `arg` picks the result. On the main screen it
 * handles logout, a generic error and the offline case. On the splash screen it chooses between
 * logout, clearing the session and counting an offline start before finishing the splash.
 * Preferences are written through the static `PrefsStore.preferences` and `PrefsStore.editor`, so
 * any later user of those fields sees what was set here.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import prefs.PrefsStore;
import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.Splash;
import com.ralranor.infinity2.view.user.Welcome;

public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final int arg;
    public final int mode;
    public final int what;

    public ActivityRunnable(Activity activity, int what, int arg, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.what = what;
        this.arg = arg;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        // Mode 0 requires `activity` to be `Main` and every other mode requires `Splash`; a
        // mismatch throws `ClassCastException` at the cast.
        switch (this.mode) {
            case 0:
                Main main = (Main) activity;
                if (what == 8) {
                    if (arg == 1) {
                        PrefsStore.logout(main.appContext);
                        Intent intent = new Intent(main.appContext, Welcome.class);
                        // `NEW_TASK` with `CLEAR_TOP` removes any activities above an existing
                        // `Welcome` in its task, and `finish()` then drops `Main` from the back
                        // stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        main.startActivity(intent);
                        main.finish();
                        return;
                    } else if (arg == 3) {
                        Toast.makeText(main.appContext, main.getResources().getString(R.string.error_generic), Toast.LENGTH_LONG).show();
                        return;
                    } else if (arg == 32) {
                        Toast.makeText(main.appContext, main.getResources().getString(R.string.offline_error), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // Any other `arg`, and any `what` other than 8, leaves the main screen
                        // unchanged.
                        return;
                    }
                } else {
                    return;
                }
            default:
                Splash splash = (Splash) activity;
                if (what == 9) {
                    // `arg` 11 logs out and then reaches `finishSplash` below, `arg` 32 is the
                    // offline case, and every other `arg` clears the session instead.
                    if (arg == 11) {
                        PrefsStore.logout(splash.context);
                    } else if (arg != 32) {
                        PrefsStore.clearSession(splash.getBaseContext());
                        PrefsStore.preferences = splash.getApplicationContext().getApplicationContext().getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE);
                        PrefsStore.editor = PrefsStore.preferences.edit();
                        // Writing 0 here restarts the offline limit below from zero.
                        PrefsStore.editor.putInt("token", 0);
                        PrefsStore.editor.apply();
                        splash.finishSplash();
                        return;
                    } else {
                        // Offline: count attempts and force logout once the limit is reached
                        PrefsStore.preferences = splash.context.getApplicationContext().getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE);
                        int tokenCount = PrefsStore.preferences.getInt("token", 0);
                        // Example: a stored count of 8 is raised to 9, a toast is shown and the
                        // splash finishes; the next offline start reads 9 and shows the dialog
                        // instead.
                        if (tokenCount >= 9) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(splash, R.style.DialogStyle));
                            dialogBuilder.setTitle(splash.getString(R.string.dialog_title));
                            dialogBuilder.setMessage(splash.getString(R.string.force_logout));
                            // The dialog is not cancelable and this branch returns before
                            // `finishSplash`, so the splash stays behind a dialog that neither
                            // back nor an outside tap closes.
                            dialogBuilder.params.cancelable = false;
                            dialogBuilder.show();
                            return;
                        }
                        Context applicationContext = splash.context.getApplicationContext();
                        PrefsStore.preferences = applicationContext.getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE);
                        PrefsStore.editor = PrefsStore.preferences.edit();
                        PrefsStore.editor.putInt("token", tokenCount + 1);
                        PrefsStore.editor.apply();
                        Toast.makeText(splash.context, splash.getResources().getString(R.string.offline_error), Toast.LENGTH_LONG).show();
                    }
                    splash.finishSplash();
                    return;
                }
                // Any `what` other than 9 does nothing on the splash screen.
                return;
        }
    }
}
