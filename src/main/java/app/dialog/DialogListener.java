package app.dialog;

import android.content.DialogInterface;

import com.ralranor.infinity2.view.user.Login;

import org.json.JSONObject;

import app.core.AppState;
import app.core.UserRequestTask;
import app.ui.flow.FlowTask;

/**
 * Buttons of Login's "already logged" dialog. Kind 1 (accept) closes the dialog; kind 0 (unlock)
 * asks the server to end the other login (users/validateForceLogout) with the e-mail and password
 * Login stored in the session. The reply comes back to Login as operation 10.
 */
public final class DialogListener implements DialogInterface.OnClickListener {
    public final FlowTask task;
    public final int kind;

    public DialogListener(FlowTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.kind == 1) {
            dialogInterface.dismiss();
            return;
        }
        Login login = (Login) this.task.activity;
        String body = "{\"email\":" + JSONObject.quote(AppState.session.email)
                + ",\"password\":" + JSONObject.quote(AppState.session.password)
                + ",\"appBundle\":\"com.example.calculator\"}";
        new UserRequestTask(login.loginPresenter, 4).execute(new String[]{body});
    }
}
