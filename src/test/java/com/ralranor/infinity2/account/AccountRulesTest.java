/*
 * Checks the rules beneath the account screens: field checks made before any request, the offline
 * error on every request, how FlowTask and ActivityRunnable route each result code, the reset of
 * the offline start counter, Main's logout outcomes, the trial-day count and a server that cannot
 * be reached. All tests use the Accounts helpers. flowTaskRoutesEachResult and the Splash part of
 * the counter test build FlowTask and ActivityRunnable directly, with codes the server does not
 * return, and run them on the test thread.
 */
package com.ralranor.infinity2.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.Splash;
import com.ralranor.infinity2.view.demo.Activation;
import com.ralranor.infinity2.view.recover.RS1Mail;
import com.ralranor.infinity2.view.recover.RS2Validate;
import com.ralranor.infinity2.view.recover.RS3Change;
import com.ralranor.infinity2.view.user.Login;
import com.ralranor.infinity2.view.user.Signup;
import com.ralranor.infinity2.view.user.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import app.core.AppState;
import app.handlers.ActivityRunnable;
import app.ui.flow.FlowTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the account jobs rest on: form checks, result routing, offline counting, trial days, failed requests. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends Accounts {
    /**
     * One hour in milliseconds: 3,600 × 1,000 = 3,600,000.
     */
    private static final long HOUR = 3600_000L;

    /**
     * ids and values are paired by position, so values needs at least as many entries as ids.
     */
    private void fill(Activity screen, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            type(screen, ids[i], values[i]);
        }
    }

    @Test
    public void eachFormChecksItsFieldsBeforeSending() throws Exception {
        register(MAIL, PASSWORD);
        int[] signupFields = {R.id.et_register_name, R.id.et_register_email, R.id.et_register_password};
        Signup signup = open(Signup.class);
        // A mail without @ gets the email message even though the name and password are valid.
        fill(signup, signupFields, "Bo", "bo.example.com", PASSWORD);
        click(signup, R.id.btn_register);
        assertEquals(text(R.string.tv_validate_fields_desc_email), snackbar(signup));
        // A five-character password is refused while the seven-character PASSWORD passes, so the
        // limit lies between the two.
        fill(signup, signupFields, "Bo", "bo@example.com", "12345");
        click(signup, R.id.btn_register);
        assertEquals(text(R.string.tv_validate_fields_invalid_passwd), snackbar(signup));
        // A name made only of spaces counts as empty.
        fill(signup, signupFields, "   ", "bo@example.com", PASSWORD);
        click(signup, R.id.btn_register);
        assertEquals(text(R.string.tv_validate_fields_desc_empty), snackbar(signup));

        int[] loginFields = {R.id.et_login_email, R.id.et_login_password};
        Login login = open(Login.class);
        // Login applies the same three checks as Signup: blank fields, a mail without @, and a
        // five-character password.
        click(login, R.id.btn_login);
        assertEquals(text(R.string.tv_validate_fields_desc_empty), snackbar(login));
        fill(login, loginFields, "ana.example.com", PASSWORD);
        click(login, R.id.btn_login);
        assertEquals(text(R.string.tv_validate_fields_desc_email), snackbar(login));
        fill(login, loginFields, MAIL, "12345");
        click(login, R.id.btn_login);
        assertEquals(text(R.string.tv_validate_fields_invalid_passwd), snackbar(login));

        RS1Mail mail = open(RS1Mail.class);
        click(mail, R.id.btn_recover);
        assertEquals(text(R.string.tv_validate_fields_desc_empty), snackbar(mail));
        type(mail, R.id.et_recover_email, "ana.example.com");
        click(mail, R.id.btn_recover);
        assertEquals(text(R.string.tv_validate_fields_desc_email), snackbar(mail));

        RS2Validate validate = open(RS2Validate.class);
        // Filling five of the six code fields still counts as empty.
        fill(validate, new int[]{R.id.et_verification_1, R.id.et_verification_2, R.id.et_verification_3,
                R.id.et_verification_4, R.id.et_verification_5}, "1", "2", "3", "4", "5");
        click(validate, R.id.btn_verification);
        assertEquals(text(R.string.tv_validate_fields_desc_empty), snackbar(validate));

        RS3Change change = open(RS3Change.class);
        type(change, R.id.et_new_password, "newpass1");
        click(change, R.id.btn_restore_password);
        assertEquals(text(R.string.tv_validate_fields_desc_empty), snackbar(change));
        // Passwords made only of spaces count as empty before any equality check.
        fill(change, new int[]{R.id.et_new_password, R.id.et_new_password_repeat}, "   ", "   ");
        click(change, R.id.btn_restore_password);
        assertEquals(text(R.string.tv_validate_fields_desc_empty), snackbar(change));

        // None of the refused forms opened a screen.
        assertNull(opened());
    }

    @Test
    public void withoutNetworkEachRequestShowsTheOfflineError() throws Exception {
        register(MAIL, PASSWORD);
        // Logging in first leaves an Activation screen with a session to log out from once
        // offline.
        login(MAIL, PASSWORD);
        Activation trial = open(Activation.class);
        // From here on, every request is refused on the device, and each screen shows the offline
        // message in its snackbar.
        offline();
        String offline = text(R.string.offline_error);

        Signup signup = open(Signup.class);
        fill(signup, new int[]{R.id.et_register_name, R.id.et_register_email, R.id.et_register_password}, "Bo", "bo@example.com", PASSWORD);
        click(signup, R.id.btn_register);
        assertEquals(offline, snackbar(signup));
        Login login = open(Login.class);
        fill(login, new int[]{R.id.et_login_email, R.id.et_login_password}, MAIL, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals(offline, snackbar(login));
        RS1Mail mail = open(RS1Mail.class);
        type(mail, R.id.et_recover_email, MAIL);
        click(mail, R.id.btn_recover);
        assertEquals(offline, snackbar(mail));
        RS2Validate validate = open(RS2Validate.class);
        fill(validate, new int[]{R.id.et_verification_1, R.id.et_verification_2, R.id.et_verification_3,
                R.id.et_verification_4, R.id.et_verification_5, R.id.et_verification_6}, "1", "2", "3", "4", "5", "6");
        click(validate, R.id.btn_verification);
        assertEquals(offline, snackbar(validate));
        RS3Change change = open(RS3Change.class);
        fill(change, new int[]{R.id.et_new_password, R.id.et_new_password_repeat}, "newpass1", "newpass1");
        click(change, R.id.btn_restore_password);
        assertEquals(offline, snackbar(change));

        click(trial, R.id.back_login_validation);
        // The logout reply while offline is a toast, not a snackbar, and the trial screen neither
        // closes nor opens another screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        net();
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        assertNull(opened());
        assertFalse(trial.isFinishing());
    }

    /** Result codes the server stand-in does not give on these screens, routed as the screens get them. */
    @Test
    public void flowTaskRoutesEachResult() throws Exception {
        // The assertions show that target 7 with result 3 gives the generic error, result 9 gives
        // the buy-code error and result 1 opens Main.
        String generic = text(R.string.error_generic);
        AppState.session.dateFirstLoggedIn = "2020-01-01T00:00:00.000Z";
        Activation trial = open(Activation.class);
        // A Snackbar is placed in the screen's public field before the task runs; snackbar() reads
        // that field back and returns text only once the bar is shown.
        trial.snackbar = Snackbar.make(trial.findViewById(R.id.btn_buy_code), "", Snackbar.LENGTH_INDEFINITE);
        new FlowTask(trial, 7, 3, 0).run();
        assertEquals(generic, snackbar(trial));
        new FlowTask(trial, 7, 9, 0).run();
        assertEquals(text(R.string.error_iap_buy_code), snackbar(trial));
        // A userId is set so the stored session can be checked to contain it after the success
        // result.
        AppState.session.userId = "u1";
        new FlowTask(trial, 7, 1, 0).run();
        assertEquals(Main.class.getName(), opened());
        assertFalse(AppState.session.freeUser);
        assertTrue(app.getSharedPreferences("Infinity_RalraNor", 0).getString("session", "").contains("u1"));
        // A refused logout (for example an expired token) still leaves.
        new FlowTask(open(Activation.class), 8, 3, 0).run();
        assertEquals(Welcome.class.getName(), opened());

        // Screens, targets and actions are matched by index, so RS1Mail runs with target 3 and
        // action 1, and Signup runs with target 1 and action 5. Result 3 gives the generic error
        // on each screen.
        Activity[] screens = {open(RS1Mail.class), open(RS2Validate.class), open(RS3Change.class), open(Login.class), open(Signup.class)};
        int[] targets = {3, 4, 5, 2, 1};
        int[] actions = {1, 2, 3, 4, 5};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = screens[i];
            // Reflection needs each screen class to declare a public field named snackbar.
            screen.getClass().getField("snackbar").set(screen, Snackbar.make(screen.findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE));
            new FlowTask(screen, targets[i], 3, actions[i]).run();
            // The class name, passed as the message, tells which screen failed.
            assertEquals(screen.getClass().getSimpleName(), generic, snackbar(screen));
            // Other operations (Login's unlock reply is 10) and unknown codes change nothing.
            screen.getClass().getField("snackbar").set(screen, Snackbar.make(screen.findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE));
            new FlowTask(screen, 10, 1, actions[i]).run();
            new FlowTask(screen, targets[i], 99, actions[i]).run();
            // The fresh Snackbar was never shown, so null here means neither task showed a
            // message.
            assertNull(snackbar(screen));
            assertNull(opened());
        }
    }

    @Test
    public void startCounterAndSessionFollowTheServerReply() throws Exception {
        register(MAIL, PASSWORD);
        login(MAIL, PASSWORD);
        // The counter is set to 5, as after offline starts; a successful online check writes it
        // back to 0. The default of -1 tells a stored 0 apart from a missing key.
        app.getSharedPreferences("Infinity_RalraNor", 0).edit().putInt("token", 5).commit();
        restart();
        open(Splash.class);
        net();
        assertEquals(Activation.class.getName(), opened());
        assertEquals(0, app.getSharedPreferences("Infinity_RalraNor", 0).getInt("token", -1));

        // Any other failed check keeps the stored session and goes on.
        restart();
        Splash splash = open(Splash.class);
        // The userId is read before the task runs so the stored session can be checked for it
        // afterwards.
        String userId = AppState.session.userId;
        // Result 3 from this check still opens Activation and keeps the session stored.
        new ActivityRunnable(splash, 9, 3, 1).run();
        assertEquals(Activation.class.getName(), opened());
        assertTrue(app.getSharedPreferences("Infinity_RalraNor", 0).getString("session", "").contains(userId));
    }

    @Test
    public void mainLogoutRoutesEachResult() throws Exception {
        register(MAIL, PASSWORD);
        login(MAIL, PASSWORD);
        Main main = open(Main.class);
        // Whatever Main started while opening is cleared, so the final null check covers only the
        // logout attempts.
        opened();
        // The menu item is passed straight to Main's navigation listener.
        RoboMenuItem logout = new RoboMenuItem(R.id.menu_logout);

        // The server refuses the expired token with HTTP 401; its reply is still read.
        server.expireToken(MAIL);
        main.onNavigationItemSelected(logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        net();
        assertEquals(text(R.string.error_generic), ShadowToast.getTextOfLatestToast());

        // Offline, logout gives the offline toast, and Main stays open with nothing started.
        offline();
        main.onNavigationItemSelected(logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        net();
        assertEquals(text(R.string.offline_error), ShadowToast.getTextOfLatestToast());
        assertNull(opened());
        assertFalse(main.isFinishing());
    }

    @Test
    public void trialDaysCountFromTheServersFirstLogin() throws Exception {
        register(MAIL, PASSWORD);
        long now = System.currentTimeMillis();
        // Days left are counted in whole days from the server's first-login time: 23 hours ago
        // leaves 1 day, 25 hours ago leaves 0, and 72 hours ago still shows 0, not a negative
        // count.
        long[] ago = {23 * HOUR, 25 * HOUR, 72 * HOUR};
        long[] left = {1, 0, 0};
        for (int i = 0; i < ago.length; i++) {
            server.setDateFirstLoggedIn(MAIL, new Date(now - ago[i]));
            // restart and a new login make the app take the changed first-login date from the
            // server.
            restart();
            login(MAIL, PASSWORD);
            Activation trial = open(Activation.class);
            assertEquals(app.getString(R.string.tv_trial_title, left[i]),
                    ((TextView) trial.findViewById(R.id.tv_trial_title)).getText().toString());
        }
        // The last round left the first login 72 hours back, so continue on the trial screen shows
        // the no-trial-days toast and opens nothing.
        Activation trial = open(Activation.class);
        click(trial, R.id.btn_trial_continue);
        assertEquals(text(R.string.no_trial_days), ShadowToast.getTextOfLatestToast());
        assertNull(opened());
    }

    @Test
    public void unreachableServerLeavesTheScreenAsItIs() throws Exception {
        register(MAIL, PASSWORD);
        // With the server stopped, the failed request shows no snackbar, opens nothing and leaves
        // the session without a userId.
        server.stop();
        Login login = open(Login.class);
        fill(login, new int[]{R.id.et_login_email, R.id.et_login_password}, MAIL, PASSWORD);
        click(login, R.id.btn_login);
        assertNull(snackbar(login));
        assertNull(opened());
        assertNull(AppState.session.userId);
    }
}
