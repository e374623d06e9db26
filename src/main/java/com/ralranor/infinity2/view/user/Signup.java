/*
 * Shows the registration screen and checks the name, email and password locally, then saves them
 * in AppState.session. When a network is available, it sends a JSON body that also carries the
 * device maker, Android release and default language through a UserRequestTask of type 3. Outcomes
 * arrive in notifyStatus, which forwards the code and status to a FlowTask on the UI thread.
 * Validation messages use showSnackbar, which depends on the snackbar that onClick makes just
 * before. A result for request code 32 with RESULT_OK replaces this screen with Login, and finish
 * applies the closing animation on every exit.
 */
package com.ralranor.infinity2.view.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import androidx.appcompat.app.AppCompatActivity;
import app.receiver.ViewClickListener;

import androidx.activity.TaskRunnable;

import app.ui.flow.FlowTask;

import app.core.AccountManager;
import app.core.AppState;
import app.core.StatusListener;
import app.core.UserRequestTask;

import java.util.Locale;

import org.json.JSONObject;

import com.google.android.material.snackbar.Snackbar;

import net.NetworkUtils;

public class Signup extends AppCompatActivity implements View.OnClickListener, StatusListener {
    /**
     * Zero, reused as the keyboard-hiding flags, as the index into the one-colour array and as the
     * empty drawable id in showSnackbar.
     */
    public static final int defaultState = 0;
    public EditText emailInput;
    public EditText nameInput;
    public Button privacyPolicyButton;
    public RelativeLayout backLayout;
    /**
     * Created in onCreate with this activity; onClick uses its context for the network check and
     * its listener for the offline report.
     */
    public AccountManager signupPresenter;
    public Snackbar snackbar;
    public EditText passwordInput;
    public Button registerButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_signup);

        // Inicializar las vistas
        backLayout = findViewById(R.id.back_signup);
        nameInput = findViewById(R.id.et_register_name);
        emailInput = findViewById(R.id.et_register_email);
        passwordInput = findViewById(R.id.et_register_password);
        registerButton = findViewById(R.id.btn_register);
        privacyPolicyButton = findViewById(R.id.btn_register_privaypolicy);

        // Configurar los oyentes de clic
        backLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);

        // Inicializar el presentador de la cuenta
        signupPresenter = new AccountManager(this, getBaseContext());
    }

    @Override
    public final void notifyStatus(int code, int status) {
        int finalStatus1 = status;
        int finalCode = code;

        // Run on the UI thread because results may come from a background task; 5 is passed where
        // Login passes 4.
        runOnUiThread(new FlowTask(this, finalCode, finalStatus1, 5));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_signup:
                // Retrocedimos
                finish();
                break;
            case R.id.btn_register:
                // Registrar la cuenta en el sistema
                String name = "";
                String email = "";
                String password = "";

                // Made fresh on every register click so showSnackbar has a snackbar anchored to
                // the clicked view; its duration is indefinite.
                snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);

                // The name is checked after trimming, so a name of only spaces counts as empty.
                // The email and password are checked before trimming and still face the "@" and
                // length tests.
                if (nameInput.getText().toString().trim().length() > 0
                        && emailInput.getText().length() > 0
                        && passwordInput.getText().length() > 0) {

                    name = nameInput.getText().toString().trim();
                    email = emailInput.getText().toString().trim();
                    password = passwordInput.getText().toString().trim();

                    // The email only needs an '@' anywhere: 'a@' passes and 'ab.com' fails.
                    if (!email.contains("@")) {
                        showSnackbar(getResources().getString(R.string.tv_validate_fields_desc_email));
                    } else if (password.length() < 6) {
                        showSnackbar(getResources().getString(R.string.tv_validate_fields_invalid_passwd));
                    } else {
                        // All three session values are set before the network check, so they stay
                        // stored even when no request goes out.
                        AppState.session.name = name;
                        AppState.session.email = email;
                        AppState.session.password = password;

                        AccountManager presenter = this.signupPresenter;
                        if (NetworkUtils.isNetworkAvailable((Context) presenter.context)) {
                            // Name, email and password are escaped by JSONObject.quote; the
                            // manufacturer, release and language are placed between literal quotes
                            // as they are, and provider is fixed as local.
                            String body = "{\"name\":" + JSONObject.quote(AppState.session.name)
                                    + ",\"email\":" + JSONObject.quote(AppState.session.email)
                                    + ",\"password\":" + JSONObject.quote(AppState.session.password)
                                    + ",\"appBundle\":\"com.example.calculator\",\"provider\":\"local\",\"deviceBrand\":\""
                                    + Build.MANUFACTURER
                                    + "\",\"deviceSystem\":\"Android\",\"deviceSystemVersion\":\""
                                    + Build.VERSION.RELEASE + "\",\"defaultLanguage\":\""
                                    + Locale.getDefault().getLanguage() + "\"}";
                            // Request type 3, with the single JSON string as its only parameter.
                            new UserRequestTask(presenter, 3).execute(new String[]{body});
                        } else {
                            // Sin conexión a la red
                            ((StatusListener) presenter.listener).notifyStatus(1, 32);
                        }
                    }
                } else {
                    showSnackbar(getResources().getString(R.string.tv_validate_fields_desc_empty));
                }
                break;
            case R.id.btn_register_privaypolicy:
                // Abrir la política de privacidad
                AppState.openUrl(this, "http://privacy.example/politica/");
                break;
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
                    // Raw screen coordinates are shifted into the parent's coordinates: e.g. a
                    // field at screen x 100 with left 20, touched at raw x 150, gives 70, which is
                    // inside when right is at least 70.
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
        // Dispatch always continues, so the touched view still receives the event after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void finish() {
        super.finish();
        // Applied after super.finish so every exit, including back and the switch to Login, uses
        // the right-hand animation.
        overridePendingTransition(R.anim.in_to_right, R.anim.out_to_right);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 32 together with RESULT_OK acts; any other result, a cancel included,
        // leaves this screen open.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            // Ir a la vista de inicio de sesión
            Intent intent = new Intent(this, Login.class);
            // Login is started before this screen finishes, so the exit animation covers the
            // switch.
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back goes through finish so it gets the same animation as the back layout.
        finish();
    }

    // Mostrar el mensaje en un snackbar blanco que se oculta tras unos segundos
    public final void showSnackbar(String text) {
        snackbar.setText(text);
        // The snackbar's view is restyled on every call with a white background and black text of
        // up to four lines at size 14. A clear icon is set on the right side.
        View v = snackbar.view;
        int[] colors = new int[]{getResources().getColor(R.color.White)};
        v.setBackgroundColor(colors[defaultState]);

        TextView v2 = v.findViewById(R.id.snackbar_text);
        v2.setTextColor(getResources().getColor(R.color.black));
        v2.setMaxLines(4);
        v2.setTextSize(14);
        v2.setCompoundDrawablesWithIntrinsicBounds(defaultState, defaultState, R.drawable.ic_clear, defaultState);
        // Clicking the text runs a ViewClickListener with selector 8 for this activity; Login uses
        // 7.
        v2.setOnClickListener(new ViewClickListener(8, this));
        snackbar.show();

        // After 3500 ms a TaskRunnable with selector 18 runs for this activity; every call posts a
        // separate one.
        new Handler().postDelayed(new TaskRunnable(18, this), 3500);
    }
}
