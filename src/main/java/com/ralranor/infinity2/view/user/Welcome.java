package com.ralranor.infinity2.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralranor.infinity2.R;

import app.core.AppState;

/**
 * First screen, offering sign-up or log-in.
 */
public class Welcome extends Activity implements View.OnClickListener {

    public Button registerButton, loginButton;
    public TextView toolTitleText, devText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.i("LANGUAGE Welcome: ", AppState.deviceId);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_welcome);

        // Inicializar las vistas
        registerButton = findViewById(R.id.btn_welcome_register);
        loginButton = findViewById(R.id.btn_welcome_login);

        toolTitleText = findViewById(R.id.wc_tool);
        devText = findViewById(R.id.wc_dev);

        // Establecer los textos de las vistas
        toolTitleText.setText(R.string.tv_welcome_1);
        devText.setText(R.string.tv_welcome_2);
        registerButton.setText(R.string.btn_welcome_register);
        loginButton.setText(R.string.btn_welcome_login);

        // Añadir oyentes de clic a los botones
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public final void onBackPressed() {
        // Volver a la pantalla de inicio del sistema
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        // The activity is not finished. Back only brings the home screen forward, so this activity
        // stays alive.
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;

        // Only the two buttons use this listener, so intent is always set before startActivity.
        // The leftward animations pair with the rightward ones that Login and Signup use in
        // finish.
        switch (view.getId()) {
            case R.id.btn_welcome_register: // Registrar
                // Ir a la vista de registro
                intent = new Intent(this, Signup.class);
                break;
            case R.id.btn_welcome_login: // Iniciar sesión
                // Ir a la vista de inicio de sesión
                intent = new Intent(this, Login.class);
                break;
        }

        // Lanzar la actividad correspondiente
        startActivity(intent);

        // Animación entre actividades
        overridePendingTransition(R.anim.in_to_left, R.anim.out_to_left);
    }
}
