/*
 * Shows the sign-in screen and checks the typed email and password locally. When both pass and a
 * network is available, it stores them in the shared AppState.session and starts a UserRequestTask
 * with a JSON body. Results come back through notifyStatus, which may be called off the UI thread
 * and hands the code and status to a FlowTask run on the UI thread. Validation messages go through
 * showSnackbar, which needs the snackbar that onClick creates just before. The back layout and the
 * back key both close through finish, so both get its animation.
 */
package com.ralranor.infinity2.view.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ralranor.infinity2.view.recover.RS1Mail;

import app.receiver.ViewClickListener;

import androidx.activity.TaskRunnable;

import app.ui.flow.FlowTask;

import app.core.AccountManager;
import app.core.AppState;
import app.core.StatusListener;
import app.core.UserRequestTask;
import app.util.OutlinedHelpers;

import org.json.JSONObject;

import com.google.android.material.snackbar.Snackbar;

import net.NetworkUtils;

public class Login extends Activity implements View.OnClickListener, StatusListener {
    /**
     * Zero, reused as the keyboard-hiding flags, as the index into the one-colour array in
     * showSnackbar and as the empty drawable id for the snackbar text.
     */
    public static final int defaultState = 0;

    public RelativeLayout backLayout;
    public EditText emailInput, passwordInput;
    public TextView forgotPasswordText;
    public Button loginButton, privacyPolicyButton;
    /**
     * Built in onCreate with this activity; onClick reads its context for the network check and
     * its listener for the offline report.
     */
    public AccountManager loginPresenter;
    public Snackbar snackbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);

        // Inicializar las vistas
        backLayout = findViewById(R.id.back_login);
        emailInput = findViewById(R.id.et_login_email);
        passwordInput = findViewById(R.id.et_login_password);
        forgotPasswordText = findViewById(R.id.tv_password_forgot);
        loginButton = findViewById(R.id.btn_login);
        privacyPolicyButton = findViewById(R.id.btn_login_privaypolicy);

        // Configurar oyentes de clic para las vistas
        backLayout.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);

        // Inicializar el presentador de la cuenta
        loginPresenter = new AccountManager(this, getBaseContext());

        // Manejar el autocompletado del correo electrónico si corresponde
        if (AppState.session.email.length() > 0) {
            emailInput.setText(AppState.session.email);
            passwordInput.requestFocus();
        }
    }

    @Override
    public final void notifyStatus(int code, int status) {
        int finalStatus = status;
        int finalCode = code;

        // Posted to the UI thread so a status reported from a background request can touch views;
        // 4 is passed where Signup passes 5.
        runOnUiThread(new FlowTask(this, finalCode, finalStatus, 4));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.back_login) {
            // Retrocedimos
            finish();
        } else if (id == R.id.tv_password_forgot) {
            // Ir a la vista para recuperar contraseña
            Intent intent = new Intent(this, RS1Mail.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.in_to_left, R.anim.out_to_left);
        } else if (id == R.id.btn_login) {
            // Iniciar sesión en el sistema
            String email = "";
            String password = "";

            // A new indefinite snackbar is made on every login click, so showSnackbar always has
            // one anchored to the clicked view.
            snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);

            // Lengths are tested before trimming, so an all-space entry passes here and is caught
            // below: spaces in the email trim to a string with no '@', spaces in the password trim
            // to length 0.
            if (emailInput.getText().length() > 0 && passwordInput.getText().length() > 0) {
                email = emailInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();

                if (!email.contains("@")) {
                    showSnackbar(getResources().getString(R.string.tv_validate_fields_desc_email));
                } else if (password.length() < 6) {
                    showSnackbar(getResources().getString(R.string.tv_validate_fields_invalid_passwd));
                } else {
                    // The session is updated before the network check, so the values are kept even
                    // when no request is sent.
                    AppState.session.email = email;
                    AppState.session.password = password;

                    AccountManager presenter = loginPresenter;
                    if (NetworkUtils.isNetworkAvailable((Context) presenter.context)) {
                        // JSONObject.quote wraps the email and password in quotes and escapes
                        // them; the trailing text closes the token string and the object.
                        String body = OutlinedHelpers.appendAndToString(new StringBuilder("{\"email\":").append(JSONObject.quote(AppState.session.email))
                                .append(",\"password\":").append(JSONObject.quote(AppState.session.password))
                                .append(",\"appBundle\":\"com.example.calculator\",\"tokenDevice\":\""), AppState.lastMessage,
                                "\"}");
                        new UserRequestTask(presenter, 2).execute(new String[]{body});
                    } else {
                        // Sin conexión a la red
                        ((StatusListener) presenter.listener).notifyStatus(2, 32);
                    }
                }
            } else {
                showSnackbar(getResources().getString(R.string.tv_validate_fields_desc_empty));
            }
        } else if (id == R.id.btn_login_privaypolicy) {
            // Abrir la política de privacidad
            AppState.openUrl(this, "http://privacy.example/politica/");
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();

        if (v instanceof EditText) {
            // A touch that ends or drags outside the focused field hides the keyboard. Web
            // views are skipped.
            if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
                boolean isInside = false;

                if (!v.getClass().getName().startsWith("android.webkit.")) {
                    int[] w = new int[2];
                    v.getLocationOnScreen(w);
                    // getRawX is in screen coordinates, so subtracting the view's screen position
                    // and adding its left gives parent coordinates comparable with
                    // getLeft/getRight; e.g. screen x 100, left 20, raw x 150 gives 70, inside
                    // when right is at least 70.
                    float x = event.getRawX() + ((float) v.getLeft()) - ((float) w[0]);
                    float y = event.getRawY() + ((float) v.getTop()) - ((float) w[1]);
                    if (x < ((float) v.getLeft())) {
                        isInside = false;
                    } else if (x > ((float) v.getRight())) {
                        isInside = false;
                    } else if (y < ((float) v.getTop())) {
                        isInside = false;
                    } else if (y > ((float) v.getBottom())) {
                        isInside = false;
                    } else {
                        isInside = true;
                    }
                    if (!isInside) {
                        View focusedView = getCurrentFocus();
                        if (focusedView != null) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), defaultState);
                        }
                    }
                }
            }
        }
        // The event always continues to normal dispatch, so the touched view still gets it after
        // the keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void finish() {
        super.finish();
        // Runs after super.finish so the right-hand exit animation replaces the default on every
        // close.
        overridePendingTransition(R.anim.in_to_right, R.anim.out_to_right);
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    // Mostrar el mensaje en un snackbar blanco que se oculta tras unos segundos
    public final void showSnackbar(String text) {
        snackbar.setText(text);
        // The snackbar's view is restyled on each call: white background, black text of up to four
        // lines at size 14, and a clear icon on the right.
        View v = snackbar.view;
        int[] colors = new int[]{getResources().getColor(R.color.White)};
        v.setBackgroundColor(colors[defaultState]);

        TextView v2 = v.findViewById(R.id.snackbar_text);
        v2.setTextColor(getResources().getColor(R.color.black));
        v2.setMaxLines(4);
        v2.setTextSize(14);
        v2.setCompoundDrawablesWithIntrinsicBounds(defaultState, defaultState, R.drawable.ic_clear, defaultState);
        // Clicking the text runs a ViewClickListener with selector 7 for this activity; Signup
        // uses 8.
        v2.setOnClickListener(new ViewClickListener(7, this));
        snackbar.show();

        // After 3500 ms a TaskRunnable with selector 17 runs for this activity; each call posts
        // its own.
        new Handler().postDelayed(new TaskRunnable(17, this), 3500);
    }
}
