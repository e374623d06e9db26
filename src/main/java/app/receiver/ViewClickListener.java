/*
 * Each tap goes to one screen chosen by kind, with target cast to that screen's class, so a kind
 * paired with the wrong target fails with a ClassCastException on the first tap. Kinds 2, 4, 5, 6,
 * 7 and the default close their own screen's snackbar, while kind 3 ends ConfirmSignup with a
 * result its caller can act on.
 */
package app.receiver;

import android.app.Activity;
import android.view.View;

import com.ralranor.infinity2.view.demo.Activation;
import com.ralranor.infinity2.view.dialog.ConfirmSignup;
import com.ralranor.infinity2.view.recover.RS1Mail;
import com.ralranor.infinity2.view.recover.RS2Validate;
import com.ralranor.infinity2.view.recover.RS3Change;
import com.ralranor.infinity2.view.user.Login;
import com.ralranor.infinity2.view.user.Signup;

/**
 * Click listener of the account screens, selected by kind. Kind 3 is ConfirmSignup's OK button;
 * every other kind dismisses its screen's snackbar when the snackbar text is tapped.
 */
public final class ViewClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; onClick picks its branch from this value alone.
     */
    public final int kind;
    /**
     * The screen the kind names, held as Object and cast to its class in onClick.
     */
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds map to 2 Activation, 3 ConfirmSignup, 4 RS1Mail, 5 RS2Validate, 6 RS3Change and 7
        // Login; any other value, such as 0 or 8, falls to Signup.
        switch (this.kind) {
            case 2:
                Activation activation = (Activation) this.target;
                // Skips the dismiss when the snackbar is neither on screen nor waiting to show.
                if (activation.snackbar.isShownOrQueued()) {
                    activation.snackbar.dismiss();
                }
                return;
            case 3:
                // Signup opens Login only for request code 32 with RESULT_OK.
                ConfirmSignup confirmSignup = (ConfirmSignup) this.target;
                // The result must be set before finish so it is delivered with the screen's close.
                confirmSignup.setResult(Activity.RESULT_OK);
                confirmSignup.finish();
                return;
            case 4:
                RS1Mail rs1Mail = (RS1Mail) this.target;
                if (rs1Mail.snackbar.isShownOrQueued()) {
                    rs1Mail.snackbar.dismiss();
                }
                return;
            case 5:
                RS2Validate rs2Validate = (RS2Validate) this.target;
                if (rs2Validate.snackbar.isShownOrQueued()) {
                    rs2Validate.snackbar.dismiss();
                }
                return;
            case 6:
                RS3Change rs3Change = (RS3Change) this.target;
                if (rs3Change.snackbar.isShownOrQueued()) {
                    rs3Change.snackbar.dismiss();
                }
                return;
            case 7:
                Login login = (Login) this.target;
                if (login.snackbar.isShownOrQueued()) {
                    login.snackbar.dismiss();
                }
                return;
            default:
                Signup signup = (Signup) this.target;
                if (signup.snackbar.isShownOrQueued()) {
                    signup.snackbar.dismiss();
                }
                return;
        }
    }
}
