/*
 * Drives the account flows end to end through the real screens. The Accounts base class holds each
 * AsyncTask request until net() runs it against the AccountsServer started for the test. Between
 * steps a test changes the server (purchase code, expired token, login elsewhere) and calls
 * restart(), which drops the in-memory session while shared preferences stay; it then checks where
 * Splash or Login routes. opened() drains every started intent and returns the last one, so each
 * check sees only what opened since the previous call.
 */
package com.ralranor.infinity2.account;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralranor.infinity2.R;
import com.ralranor.infinity2.fcm.MyFirebaseMessagingService;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.Splash;
import com.ralranor.infinity2.view.demo.Activation;
import com.ralranor.infinity2.view.dialog.ConfirmSignup;
import com.ralranor.infinity2.view.recover.RS1Mail;
import com.ralranor.infinity2.view.recover.RS2Validate;
import com.ralranor.infinity2.view.recover.RS3Change;
import com.ralranor.infinity2.view.user.Login;
import com.ralranor.infinity2.view.user.Signup;
import com.ralranor.infinity2.view.user.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens and the push message against the accounts server stand-in, one test a job. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends Accounts {

    /**
     * Mode 0 is Context.MODE_PRIVATE; the assertions find the app's session, instance id and
     * offline start counter in this preferences file.
     */
    private SharedPreferences stored() {
        return app.getSharedPreferences("Infinity_RalraNor", 0);
    }

    @Test
    public void startRoutesByTheStoredSession() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel already exists before any activity opens.
        assertNotNull(notifications.getNotificationChannel("notification_channel_01"));

        // With nothing stored, Splash opens Welcome and stores an instance id without any queued
        // request being run.
        open(Splash.class);
        assertEquals(Welcome.class.getName(), opened());
        assertFalse(stored().getString("instance_id", "").isEmpty());

        register(MAIL, PASSWORD);
        assertEquals(Activation.class.getName(), login(MAIL, PASSWORD));
        // restart keeps the stored session, so Splash sends a check to the server and routes only
        // after net() returns its reply.
        restart();
        open(Splash.class);
        net();
        assertEquals(Activation.class.getName(), opened());

        // Once the server holds a purchase code for the account, the same start reaches Main
        // instead of the trial screen.
        server.givePurchaseCode(MAIL, "CODE-1");
        restart();
        open(Splash.class);
        net();
        assertEquals(Main.class.getName(), opened());

        server.expireToken(MAIL);
        restart();
        open(Splash.class);
        net();
        assertEquals(Welcome.class.getName(), opened());
        // There is no net() here: the second start reaches Welcome straight away, which shows that
        // the expired-token reply removed the stored session.
        restart();
        open(Splash.class);
        assertEquals(Welcome.class.getName(), opened());
    }

    @Test
    public void offlineStartsAreCountedUntilTheForcedLogout() throws Exception {
        register(MAIL, PASSWORD);
        login(MAIL, PASSWORD);
        // While offline, Splash routes from the stored session alone. Each of nine starts opens
        // Activation with the offline toast and raises the stored token counter by one, so after
        // start 3 the counter holds 3.
        offline();
        for (int start = 1; start <= 9; start++) {
            restart();
            open(Splash.class);
            assertEquals(Activation.class.getName(), opened());
            assertEquals(text(R.string.offline_error), ShadowToast.getTextOfLatestToast());
            assertEquals(start, stored().getInt("token", 0));
        }
        // The tenth offline start opens nothing and shows a force-logout dialog that cannot be
        // cancelled, leaving Splash unfinished behind it.
        restart();
        Splash splash = open(Splash.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text(R.string.force_logout), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(opened());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void welcomeOpensSignupAndLogin() {
        Welcome welcome = open(Welcome.class);
        // Each click is checked before the next one, since opened() keeps only the last screen
        // started.
        click(welcome, R.id.btn_welcome_register);
        assertEquals(Signup.class.getName(), opened());
        click(welcome, R.id.btn_welcome_login);
        assertEquals(Login.class.getName(), opened());
    }

    @Test
    public void signupConfirmsAndLeadsToLogin() throws Exception {
        Signup signup = open(Signup.class);
        // The empty form is refused on the device with a snackbar.
        click(signup, R.id.btn_register);
        assertEquals(text(R.string.tv_validate_fields_desc_empty), snackbar(signup));

        type(signup, R.id.et_register_name, "Ana");
        type(signup, R.id.et_register_email, MAIL);
        type(signup, R.id.et_register_password, PASSWORD);
        click(signup, R.id.btn_register);
        // ConfirmSignup is started for a result; opened() then empties the started-intent list so
        // the Login check further down sees only the screen opened after the result.
        ShadowActivity.IntentForResult confirm = shadowOf(signup).getNextStartedActivityForResult();
        opened();
        assertEquals(ConfirmSignup.class.getName(), confirm.intent.getComponent().getClassName());

        // Sending the same form again runs into the mail the server now has in use.
        click(signup, R.id.btn_register);
        assertEquals(text(R.string.error_register_mail_used), snackbar(signup));

        // The confirmation screen is built from the captured intent, and its result code is handed
        // back to Signup by hand through receiveResult, after which Signup opens Login.
        ConfirmSignup dialog = Robolectric.buildActivity(ConfirmSignup.class, confirm.intent).setup().get();
        click(dialog, R.id.btn_register_success);
        assertTrue(dialog.isFinishing());
        shadowOf(signup).receiveResult(confirm.intent, shadowOf(dialog).getResultCode(), null);
        assertEquals(Login.class.getName(), opened());
        assertEquals(Activation.class.getName(), login(MAIL, PASSWORD));
    }

    @Test
    public void loginChecksUnlocksAndStoresTheSession() throws Exception {
        register(MAIL, PASSWORD);
        Login login = open(Login.class);
        type(login, R.id.et_login_email, MAIL);
        // A wrong password reaches the server and comes back as an authentication error.
        type(login, R.id.et_login_password, "wrong-password");
        click(login, R.id.btn_login);
        assertEquals(text(R.string.error_login_auth), snackbar(login));

        // With the account marked as logged in elsewhere, login shows a dialog whose negative
        // button is labelled unlock. Pressing it sends an unlock request, and after net() no
        // screen opens.
        server.loginElsewhere(MAIL);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.btn_login);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.already_logged), shadowOf(dialog).getMessage().toString());
        assertEquals(text(R.string.unlock), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        net();
        assertNull(opened());

        // After the unlock the same form logs in, and the stored session text contains the new
        // userId.
        click(login, R.id.btn_login);
        assertEquals(Activation.class.getName(), opened());
        assertTrue(stored().getString("session", "").contains(AppState.session.userId));

        server.givePurchaseCode(MAIL, "CODE-1");
        restart();
        assertEquals(Main.class.getName(), login(MAIL, PASSWORD));

        // The forgot-password link still works on the earlier Login screen.
        click(login, R.id.tv_password_forgot);
        assertEquals(RS1Mail.class.getName(), opened());
    }

    @Test
    public void recoveryWithTheMailedCodeSetsANewPassword() throws Exception {
        register(MAIL, PASSWORD);
        RS1Mail mail = open(RS1Mail.class);
        type(mail, R.id.et_recover_email, "nobody@example.com");
        click(mail, R.id.btn_recover);
        assertEquals(text(R.string.error_change_password), snackbar(mail));

        // System.out is swapped only around the request so the printed reset code can be parsed;
        // the finally block restores the console even if the click throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            type(mail, R.id.et_recover_email, MAIL);
            click(mail, R.id.btn_recover);
        } finally {
            System.setOut(console);
        }
        assertEquals(RS2Validate.class.getName(), opened());
        Matcher mailed = Pattern.compile("reset code is (\\d{6})").matcher(printed.toString());
        assertTrue(printed.toString(), mailed.find());
        String code = mailed.group(1);

        RS2Validate validate = open(RS2Validate.class);
        int[] digits = {R.id.et_verification_1, R.id.et_verification_2, R.id.et_verification_3,
                R.id.et_verification_4, R.id.et_verification_5, R.id.et_verification_6};
        validate.findViewById(digits[0]).requestFocus();
        // The sixth digit is always made wrong: a code ending in 9 gets 0 and any other code gets
        // 9, so the first check must fail.
        String wrong = code.charAt(5) == '9' ? "0" : "9";
        // Filling one field moves focus to the next, so the focused field is asserted before each
        // digit is typed into it.
        for (int i = 0; i < 6; i++) {
            assertEquals(digits[i], validate.getWindow().getCurrentFocus().getId());
            ((EditText) validate.getWindow().getCurrentFocus()).setText(i == 5 ? wrong : code.substring(i, i + 1));
        }
        click(validate, R.id.btn_verification);
        assertEquals(text(R.string.tv_validate_verification_code), snackbar(validate));

        EditText last = validate.findViewById(digits[5]);
        last.setText("");
        // Pressing delete on the emptied last field moves focus back to the fifth field.
        last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(digits[4], validate.getWindow().getCurrentFocus().getId());
        last.setText(code.substring(5));
        click(validate, R.id.btn_verification);
        assertEquals(RS3Change.class.getName(), opened());

        RS3Change change = open(RS3Change.class);
        type(change, R.id.et_new_password, "newpass1");
        type(change, R.id.et_new_password_repeat, "newpass2");
        click(change, R.id.btn_restore_password);
        assertEquals(text(R.string.tv_validate_passwords_equal), snackbar(change));
        type(change, R.id.et_new_password_repeat, "newpass1");
        click(change, R.id.btn_restore_password);
        assertEquals(Login.class.getName(), opened());

        // After a restart, only the new password is used, and it logs in to Activation.
        restart();
        assertEquals(Activation.class.getName(), login(MAIL, "newpass1"));
    }

    @Test
    public void trialScreenContinuesBuysNothingAndLogsOut() throws Exception {
        register(MAIL, PASSWORD);
        login(MAIL, PASSWORD);
        Activation trial = open(Activation.class);
        // A newly registered account shows one trial day left.
        assertEquals(app.getString(R.string.tv_trial_title, 1L), ((TextView) trial.findViewById(R.id.tv_trial_title)).getText().toString());
        click(trial, R.id.btn_trial_continue);
        assertEquals(Main.class.getName(), opened());

        trial = open(Activation.class);
        // Buying a code ends in the cancelled message here, and the user stays free.
        click(trial, R.id.btn_buy_code);
        assertEquals(text(R.string.error_code_cancelled), snackbar(trial));
        assertTrue(AppState.session.freeUser);

        click(trial, R.id.back_login_validation);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.logout_message), shadowOf(dialog).getMessage().toString());
        // Confirming logout sends a request, and after its reply Welcome opens. The next start
        // also reaches Welcome without any request, so the stored session is gone.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        net();
        assertEquals(Welcome.class.getName(), opened());
        restart();
        open(Splash.class);
        assertEquals(Welcome.class.getName(), opened());
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensSplash() throws Exception {
        // The extras use Firebase's notification title and body keys, and the service is started
        // directly with this intent.
        Intent push = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("from", "sender")
                .putExtra("gcm.notification.title", "News")
                .putExtra("gcm.notification.body", "A new deck is out");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is shown, on the channel checked in the first test, carrying
        // the pushed title and body.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("notification_channel_01", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("News", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new deck is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Firing its content intent opens Splash.
        notification.contentIntent.send();
        assertEquals(Splash.class.getName(), opened());
    }
}
