/*
 * Runs the second password recovery step. Six fields take the reset code, and the verify button
 * joins them and sends them, with the email RS1Mail stored, as a JSON request through a
 * UserRequestTask of kind 8. A TextWatcher moves focus forward as each field fills, and a key
 * listener moves it back on delete in an empty field. Empty fields show a snackbar message, a
 * missing network reports status (4, 32) through authClient's listener, and replies arrive through
 * notifyStatus on the UI thread.
 */
package com.ralranor.infinity2.view.recover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

public class RS2Validate extends AppCompatActivity implements View.OnClickListener, StatusListener, TextWatcher, View.OnKeyListener {
    public RelativeLayout backLayout;

    /**
     * Fields in code order. Fields 1 to 5 get the TextWatcher and 2 to 6 the key listener, since
     * the last field has no next and the first has no previous.
     */
    public EditText codeDigit1, codeDigit2, codeDigit3, codeDigit4, codeDigit5, codeDigit6;
    public Button verifyButton;

    public Snackbar snackbar;
    public AccountManager authClient;

    @Override
    public final void onCreate(Bundle onCreate) {
        super.onCreate(onCreate);
        setContentView(R.layout.rs2_validate);

        backLayout = findViewById(R.id.back_rs2);
        codeDigit1 = findViewById(R.id.et_verification_1);
        codeDigit2 = findViewById(R.id.et_verification_2);
        codeDigit3 = findViewById(R.id.et_verification_3);
        codeDigit4 = findViewById(R.id.et_verification_4);
        codeDigit5 = findViewById(R.id.et_verification_5);
        codeDigit6 = findViewById(R.id.et_verification_6);
        verifyButton = findViewById(R.id.btn_verification);

        backLayout.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        codeDigit1.addTextChangedListener(this);
        codeDigit2.addTextChangedListener(this);
        codeDigit3.addTextChangedListener(this);
        codeDigit4.addTextChangedListener(this);
        codeDigit5.addTextChangedListener(this);

        codeDigit2.setOnKeyListener(this);
        codeDigit3.setOnKeyListener(this);
        codeDigit4.setOnKeyListener(this);
        codeDigit5.setOnKeyListener(this);
        codeDigit6.setOnKeyListener(this);

        authClient = new AccountManager(this, getBaseContext());
    }

    /**
     * Both back paths come here, so the screen slides out to the right.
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

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();

        if (viewId == R.id.back_rs2) {
            finish();

        } else if (viewId == R.id.btn_verification) {

            snackbar = Snackbar.make(v, "", Snackbar.LENGTH_INDEFINITE);
            // Every field must hold text; only then are they joined in order, so 1, 2, 3, 4, 5, 6
            // gives 123456. One empty field shows the empty-fields text instead.
            if (codeDigit1.getText().toString().length() > 0 && codeDigit2.getText().toString().length() > 0 &&
                    codeDigit3.getText().toString().length() > 0 && codeDigit4.getText().toString().length() > 0 &&
                    codeDigit5.getText().toString().length() > 0 && codeDigit6.getText().toString().length() > 0) {
                final String code = codeDigit1.getText().toString() + codeDigit2.getText().toString() + codeDigit3.getText().toString() +
                        codeDigit4.getText().toString() + codeDigit5.getText().toString() + codeDigit6.getText().toString();
                // Send the reset code when the network is available
                if (NetworkUtils.isNetworkAvailable((Context) authClient.context)) {
                    // String.valueOf turns an unset email into the text null rather than throwing.
                    // Both values go through JSONObject.quote, so they are escaped inside the
                    // body.
                    final String request = "{\"email\":" + JSONObject.quote(String.valueOf(AppState.session.email))
                            + ",\"resetPasswordCode\":" + JSONObject.quote(code)
                            + ",\"appBundle\":\"YOUR_APP_BUNDLE\"}";
                    new UserRequestTask(authClient, 8).execute(new String[]{request});
                } else {
                    ((StatusListener) authClient.listener).notifyStatus(4, 32);
                }
                // Returns after both the request and the offline status; neither one shows a
                // snackbar here.
                return;
            } else {
                showSnackbar(getResources().getString(R.string.tv_validate_fields_desc_empty));
            }
        }
    }

    @Override
    public final void notifyStatus(int i, int i2) {
        // Posts the status pair with 2 as the FlowTask's last argument, so worker-thread replies
        // update views on the UI thread.
        runOnUiThread(new FlowTask(this, i, i2, 2));
    }

    /**
     * Same restyling as RS1Mail's helper, on the snackbar made by the last verify click, with
     * ViewClickListener 5 and TaskRunnable 15. The TaskRunnable runs after 3500 ms.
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
        textView.setOnClickListener(new ViewClickListener(5, this));


        snackbar.show();
        new Handler().postDelayed(new TaskRunnable(15, this), 3500);
    }

    @Override
    public final void beforeTextChanged(final CharSequence seq, int i1, int i2, int i3) {

    }

    @Override
    public final void onTextChanged(final CharSequence seq, int i1, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(final Editable edit) {
        // Move focus to the next digit once the current one is filled
        final View nextView;
        // The edited field is found by comparing its Editable's hashCode with each field's text. A
        // change that leaves the field empty, such as deleting its digit, matches nothing and
        // keeps focus where it is. Typing 7 into the third field moves focus to the fourth.
        if (codeDigit1.getText().hashCode() == edit.hashCode() && !codeDigit1.getText().toString().isEmpty()) {
            nextView = codeDigit2;
        } else if (codeDigit2.getText().hashCode() == edit.hashCode() && !codeDigit2.getText().toString().isEmpty()) {
            nextView = codeDigit3;
        } else if (codeDigit3.getText().hashCode() == edit.hashCode() && !codeDigit3.getText().toString().isEmpty()) {
            nextView = codeDigit4;
        } else if (codeDigit4.getText().hashCode() == edit.hashCode() && !codeDigit4.getText().toString().isEmpty()) {
            nextView = codeDigit5;
        } else if (codeDigit5.getText().hashCode() == edit.hashCode() && !codeDigit5.getText().toString().isEmpty()) {
            nextView = codeDigit6;
        } else {
            return;
        }
        nextView.requestFocus();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        // Same keyboard hiding as RS1Mail: only for a focused EditText outside android.webkit, and
        // only on an up or move whose point, in the field's parent coordinates, lies outside the
        // field's bounds. super always receives the event.
        final View v = getCurrentFocus();
        if (!(v instanceof EditText) || v.getClass().getName().startsWith("android.webkit.")) {
            return super.dispatchTouchEvent(event);
        }

        int scrcoords [] = new int[2];
        v.getLocationOnScreen(scrcoords);
        float x = event.getRawX() + v.getLeft() - scrcoords[0];
        float y = event.getRawY() + v.getTop() - scrcoords[1];

        // Hide the keyboard when touching outside the focused field
        if (event.getAction() != MotionEvent.ACTION_UP  && event.getAction() != MotionEvent.ACTION_MOVE
                || (x >= v.getLeft() && x <= v.getRight() && y >= v.getTop() && y <= v.getBottom()))
            return super.dispatchTouchEvent(event);

        final View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // On delete in an empty digit, move focus back to the previous one
        if(keyCode == KeyEvent.KEYCODE_DEL) {
            // Only delete keys are handled. A field with text returns false so the delete removes
            // its character normally. An empty field hands focus to the one before it, so delete
            // in empty field 4 moves focus to field 3.
            final View nextView;
            switch (v.getId()) {
                case R.id.et_verification_2:
                    if(!codeDigit2.getText().toString().isEmpty())
                        return false;
                    else
                        nextView = codeDigit1;
                    break;
                case R.id.et_verification_3:
                    if(!codeDigit3.getText().toString().isEmpty())
                        return false;
                    else
                        nextView = codeDigit2;
                    break;
                case R.id.et_verification_4:
                    if(!codeDigit4.getText().toString().isEmpty())
                        return false;
                    else
                        nextView = codeDigit3;
                    break;
                case R.id.et_verification_5:
                    if(!codeDigit5.getText().toString().isEmpty())
                        return false;
                    else
                        nextView = codeDigit4;
                    break;
                case R.id.et_verification_6:
                    if(!codeDigit6.getText().toString().isEmpty())
                        return false;
                    else
                        nextView = codeDigit5;
                    break;
            // Field 1 and any other view land here, since they have no earlier field.
            default:
                return false;
            }
            nextView.requestFocus();
        }
        // Returns false in every case, so the key event is never consumed and still reaches the
        // field.
        return false;
    }
}
