/*
 * Shows the signup confirmation layout as a plain Activity that keeps the screen on and stays open
 * on outside touches and back presses. Its one button is left to a ViewClickListener given this
 * activity.
 */
package com.ralranor.infinity2.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import com.ralranor.infinity2.R;

import app.receiver.ViewClickListener;

public class ConfirmSignup extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.d_confirm);

        final Button okButton = findViewById(R.id.btn_register_success);
        okButton.setOnClickListener(new ViewClickListener(3, this));
    }
    @Override
    public final void onBackPressed() {
        // Back presses are ignored
        return;
    }
}
