/*
 * Lets the user set a new password. The two fields are read, trimmed and compared, and a matching
 * value is stored in AppState.session and sent as a JSON body through UserRequestTask, which is
 * built on the AccountManager helper. A failed check shows a styled, indefinite Snackbar that
 * onClick creates before any message is shown. Without a network, a status goes to the helper's
 * listener instead. Status callbacks come back through notifyStatus, which hands them to FlowTask
 * on the UI thread. A touch outside the focused field hides the keyboard, and both finish and the
 * back key play a right-slide transition.
 */
package com.ralranor.infinity2.view.recover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralranor.infinity2.R;

import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import app.receiver.ViewClickListener;

import app.core.AccountManager;
import app.core.AppState;
import app.core.StatusListener;

import app.ui.flow.FlowTask;

import com.google.android.material.snackbar.Snackbar;

import net.NetworkUtils;

import app.core.UserRequestTask;

public class RS3Change extends AppCompatActivity implements View.OnClickListener, StatusListener {


    /**
     * Built in onCreate from this activity and the base context. onClick uses its context for the
     * network check, its listener for the offline status, and the helper itself as the request
     * task's owner.
     */
    public AccountManager restoreHelper;
    public EditText newPasswordField;
    public EditText repeatPasswordField;
    public Button restoreButton;

    public RelativeLayout backLayout;

    public Snackbar snackbar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rs3_change);

        backLayout = findViewById(R.id.back_rs3);
        newPasswordField = findViewById(R.id.et_new_password);
        repeatPasswordField = findViewById(R.id.et_new_password_repeat);
        restoreButton = findViewById(R.id.btn_restore_password);

        backLayout.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        restoreHelper = new AccountManager(this, getBaseContext());

    }



    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_rs3:
                finish();
                break;

            case R.id.btn_restore_password:
                // A new Snackbar is built on every press, before validation, because showSnackbar
                // writes into this field and needs it set. LENGTH_INDEFINITE means it never times
                // out on its own.
                snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
                // The length is checked after trimming, so fields holding only spaces count as
                // empty.
                if (newPasswordField.getText().toString().trim().length() <= 0 ||
                        repeatPasswordField.getText().toString().trim().length() <= 0) {
                    showSnackbar(getResources().getString(R.string.tv_validate_fields_desc_empty));
                    return;
                }
                // The trimmed values are what get compared and saved, so "abc " and "abc" count as
                // equal and "abc" is stored.
                String newPassword = newPasswordField.getText().toString().trim();
                String repeatPassword = repeatPasswordField.getText().toString().trim();
                if (!newPassword.equals(repeatPassword)) {
                    showSnackbar(getResources().getString(R.string.tv_validate_passwords_equal));
                    return;
                }
                // The password is written to the session before the network check, so it is kept
                // there even on the offline path.
                AppState.session.password = newPassword;
                if (NetworkUtils.isNetworkAvailable((Context) restoreHelper.context)) {
                    // Values are quoted so that they cannot break the JSON body
                    String request = "{\"userId\":" + JSONObject.quote(String.valueOf(AppState.session.userId))
                            + ",\"password\":" + JSONObject.quote(AppState.session.password) + "}";
                    // Example: userId 7 and password ab"c give {"userId":"7","password":"ab\"c"}.
                    // The id goes out as a JSON string, not a number.
                    new UserRequestTask(restoreHelper, 1).execute(new String[]{request});
                    return;
                }
                ((StatusListener) restoreHelper.listener).notifyStatus(5, 32);
                break;
        }
    }

    /**
     * Must only run after onClick has set snackbar. It paints the bar white with black text of up
     * to four lines at 14sp and puts the clear icon at the end of the text. A tap on the text runs
     * ViewClickListener 6, and TaskRunnable 16 is posted on a Handler for this thread's looper to
     * run 3500 ms later.
     */
    public final void showSnackbar(String mensaje) {
        snackbar.setText(mensaje);
        View viewBar = snackbar.view;
        viewBar.setBackgroundColor(getResources().getColor(R.color.White));

        TextView tv = viewBar.findViewById(R.id.snackbar_text);
        tv.setTextColor(getResources().getColor(R.color.black));

        tv.setMaxLines(4);
        tv.setTextSize(14.0f);
        tv.setCompoundDrawablesWithIntrinsicBounds(0,
                0,
                R.drawable.ic_clear,
                0);
        tv.setOnClickListener(new ViewClickListener(6, this));
        snackbar.show();

        (new Handler()).postDelayed(new androidx.activity.TaskRunnable(16, this), 3500);
    }

    /**
     * May be called from a worker thread. The action and status are passed, with the constant 3,
     * to a FlowTask that runs on the UI thread.
     */
    @Override
    public final void notifyStatus(int action, int status) {
        runOnUiThread(new FlowTask(this, action, status, 3));
    }

    // Hides the soft keyboard when a touch lands outside the focused EditText
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        View view;
        if (getCurrentFocus() != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                (view = this.getCurrentFocus()) instanceof EditText) {

            // Views whose class is in android.webkit pass the event through without the keyboard
            // being hidden.
            if (view.getClass().getName().startsWith("android.webkit.")) {
                return super.dispatchTouchEvent(ev);
            }

            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Turns the raw screen point into the coordinates that getLeft and getTop use.
            // Example: a view with left 40 that sits at screen x 100, touched at raw x 90, gives x
            // = 90 + 40 - 100 = 30, which is below 40, so the touch is outside and the keyboard is
            // hidden.
            float x = ev.getRawX() + view.getLeft() - scrcoords[0];
            float y = ev.getRawY() + view.getTop() - scrcoords[1];

            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                view = this.getCurrentFocus();
                if (view != null) {
                    ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Overriding finish gives the back layout, the back key and any other finish call the same
     * slide-out animation.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_to_right, R.anim.out_to_right);
    }

    @Override
    public final void onBackPressed() {
        finish();
    }
}
