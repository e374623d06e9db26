package com.ralranor.infinity2.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.user.Login;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.core.AppState;
import model.Session;
import server.AccountsServer;
import util.Logger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the account tests: the accounts server stand-in runs for each test, the app's
 * in-memory session starts empty as in a new process, and the account requests (AsyncTask) wait in
 * a queue until {@link #net()} runs them, so each reply arrives at a known point.
 */
public abstract class Accounts {
    public static final String MAIL = "ana@example.com";
    public static final String PASSWORD = "secret1";

    protected AccountsServer server;
    protected Application app;
    private PausedExecutorService requests;

    @Before
    public void startServer() throws Exception {
        server = new AccountsServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        AppState.session = new Session();
        requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
    }

    @After
    public void stopServer() {
        server.stop();
        requests.shutdownNow();
    }

    /** Runs the queued account requests against the server and lets their results reach the screen. */
    protected void net() {
        ShadowLooper.idleMainLooper();
        while (requests.hasQueuedTasks()) {
            requests.runAll();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Makes an account on the server, as another phone's sign-up would. */
    protected static void register(String mail, String password) {
        Logger.post("{\"name\":\"Ana\",\"email\":\"" + mail + "\",\"password\":\"" + password + "\"}",
                "https://accounts.example/users", true);
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        net();
    }

    /** The text of the snackbar the screen shows, null when none shows. */
    protected static String snackbar(Activity activity) throws Exception {
        Snackbar bar = (Snackbar) activity.getClass().getField("snackbar").get(activity);
        return bar != null && bar.isShownOrQueued() && bar.view.getParent() != null ? bar.textView.getText().toString() : null;
    }

    /** The screen the app opened last (forgetting all it opened), null when none. */
    protected String opened() {
        String last = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            last = intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
        }
        return last;
    }

    /** Logs in on the Login screen as a user would; returns the screen it opened. */
    protected String login(String mail, String password) {
        Login login = open(Login.class);
        type(login, R.id.et_login_email, mail);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        return opened();
    }

    /** A new process: what the app keeps in memory is gone, what it stored stays. */
    protected static void restart() {
        AppState.session = new Session();
    }

    protected String text(int id) {
        return app.getString(id);
    }
}
