/*
 * Runs the first password recovery step. The user enters an email, which is checked, stored in
 * AppState.session.email for the next step and sent as a JSON request through a UserRequestTask of
 * kind 7. Input errors show in a restyled snackbar, and a missing network is reported as status
 * (3, 32) through authClient's listener. Replies come back through notifyStatus on the UI thread,
 * and touches outside the focused field hide the keyboard.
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

import androidx.activity.TaskRunnable;

import com.ralranor.infinity2.R;

import app.core.AccountManager;
import app.core.AppState;
import app.core.StatusListener;
import app.core.UserRequestTask;
import net.NetworkUtils;
import androidx.appcompat.app.AppCompatActivity;
import app.receiver.ViewClickListener;
import app.ui.flow.FlowTask;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

public class RS1Mail extends AppCompatActivity implements View.OnClickListener, StatusListener {
    public RelativeLayout backLayout;
    public EditText emailField;
    public Button sendButton;

    public AccountManager authClient;
    public Snackbar snackbar;

    @Override
    public final void onCreate(Bundle onCreate) {
        super.onCreate(onCreate);
        setContentView(R.layout.rs1_mail);

        backLayout = findViewById(R.id.back_rs1);
        emailField = findViewById(R.id.et_recover_email);
        sendButton = findViewById(R.id.btn_recover);

        backLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        authClient =  new AccountManager(this, getBaseContext());
    }

    /**
     * Both the back arrow and system back go through here, so the screen always slides out to the
     * right.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_to_right, R.anim.out_to_right);
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        String resultDescription;

        if (viewId == R.id.back_rs1) {
            finish();

        } else if (viewId == R.id.btn_recover) {
            snackbar = Snackbar.make(v, "", Snackbar.LENGTH_INDEFINITE);

            // The length check runs before trimming, so input of only spaces passes it, trims to
            // an empty string and gets the email error text because it has no @. Input of ' a@b '
            // is stored as 'a@b'.
            if (emailField.getText().length() > 0) {
                final String emailText = emailField.getText().toString().trim();
                if (emailText.contains("@")) {
                    // Stored even when the network is down; RS2Validate reads it later.
                    AppState.session.email = emailText;
                    // Request a password reset code when the network is available
                    if (NetworkUtils.isNetworkAvailable((Context) authClient.context)) {
                        // JSONObject.quote adds the surrounding quotes and escapes the email, so a
                        // quote or backslash in it can't break the request body.
                        final String request = "{\"email\":" + JSONObject.quote(AppState.session.email)
                                + ",\"appBundle\":\"YOUR_APP_BUNDLE\"}";
                        new UserRequestTask(authClient, 7).execute(new String[]{request});
                        return;
                    }
                    ((StatusListener) authClient.listener).notifyStatus(3, 32);
                    return;
                } else {
                    resultDescription = getResources().getString(R.string.tv_validate_fields_desc_email);
                }
            } else {
                resultDescription = getResources().getString(R.string.tv_validate_fields_desc_empty);
            }
            showSnackbar(resultDescription);
        }
    }
    @Override
    public final void notifyStatus(int i, int i2) {
        // Posts the status pair with 1 as the FlowTask's last argument, so updates from worker
        // threads touch views only on the UI thread.
        runOnUiThread(new FlowTask(this, i, i2, 1));
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        final View v = getCurrentFocus();
        // Only a focused EditText whose class isn't from android.webkit is handled; anything else
        // passes straight through.
        if (!(v instanceof EditText) || v.getClass().getName().startsWith("android.webkit.")) {
            return super.dispatchTouchEvent(event);
        }

        int scrcoords [] = new int[2];
        v.getLocationOnScreen(scrcoords);
        // Converts the raw screen touch into the field's parent coordinates. With the field at
        // screen x 100 and left 20, a touch at raw x 150 gives 70, inside a field with right 220,
        // while raw x 50 gives -30, outside.
        float x = event.getRawX() + v.getLeft() - scrcoords[0];
        float y = event.getRawY() + v.getTop() - scrcoords[1];

        // Hide the keyboard when touching outside the focused field
        if (event.getAction() != MotionEvent.ACTION_UP  && event.getAction() != MotionEvent.ACTION_MOVE
                || (x >= v.getLeft() && x <= v.getRight() && y >= v.getTop() && y <= v.getBottom()))
            return super.dispatchTouchEvent(event);

        // The keyboard is hidden only on an up or move outside the field. The event still reaches
        // super either way, so the touch is never consumed here.
        final View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Same restyling as Activation's helper, on the snackbar made by the last send click.
     * ViewClickListener 4 and TaskRunnable 14 get this activity, and the TaskRunnable runs after
     * 3500 ms.
     */
    public final void showSnackbar(final String message) {
        snackbar.setText(message);

        View sbView =  snackbar.view;
        sbView.setBackgroundColor(getResources().getColor(R.color.White));

        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setMaxLines(4);
        textView.setTextSize(14);

        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear, 0);
        textView.setOnClickListener(new ViewClickListener(4, this));

        snackbar.show();
        new Handler().postDelayed(new TaskRunnable(14, this), 3500);
    }
}
