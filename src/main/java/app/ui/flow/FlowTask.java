/*
 * Reacts to the result of a request made from one screen. run() switches on action to pick the
 * screen, checks target, then picks a response from resultCode. Action 0 casts the activity to
 * Activation, 1 to RS1Mail, 2 to RS2Validate, 3 to RS3Change and 4 to Login, and any other value
 * casts it to Signup, so the activity passed in must be of that class or run() throws
 * ClassCastException. A response starts the next screen or shows a snackbar, toast or dialog.
 * Targets and result codes that are not listed do nothing. The fields are set once in the
 * constructor and only read after that.
 */
package app.ui.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.demo.Activation;
import com.ralranor.infinity2.view.dialog.ConfirmSignup;
import com.ralranor.infinity2.view.recover.RS1Mail;
import com.ralranor.infinity2.view.recover.RS2Validate;
import com.ralranor.infinity2.view.recover.RS3Change;
import com.ralranor.infinity2.view.user.Login;
import com.ralranor.infinity2.view.user.Signup;
import com.ralranor.infinity2.view.user.Welcome;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import prefs.PrefsStore;

import app.core.AppState;

import app.dialog.DialogListener;

/**
 * Handles the outcome of a request ({@code target}, {@code resultCode}) for the screen
 * selected by {@code action}.
 */
public final class FlowTask implements Runnable {

    public final int action;
    public final Activity activity;
    public final int target;
    public final int resultCode;

    /**
     * Parameters come in the order activity, target, resultCode, action, which differs from the
     * field order. Callers must pass action last.
     */
    public FlowTask(Activity activity, int target, int resultCode, int action) {
        this.action = action;
        this.activity = activity;
        this.target = target;
        this.resultCode = resultCode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        int resultCode = this.resultCode;
        Activity activity = this.activity;
        int target = this.target;
        // Each case reacts to a single target value, except action 0, which handles targets 7 and
        // 8. Any other target returns without acting.
        switch (action) {
            case 0:
                // Targets 7 and 8 are tested by two separate ifs. A target 7 result fails the
                // second test and reaches the final return.
                if (target == 7) {
                    if (resultCode == 1) {
                        // freeUser is cleared before storeSession is called. Then Main starts in a
                        // new task with the screens above it cleared, and Activation finishes.
                        AppState.session.freeUser = false;
                        Activation activation = (Activation) activity;
                        PrefsStore.storeSession(activation.context);
                        Intent intent = new Intent(activation.context, Main.class);
                        // The finish() below also removes this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activation.startActivity(intent);
                        activation.finish();
                    } else if (resultCode != 3) {
                        if (resultCode == 9) {
                            Activation activation2 = (Activation) activity;
                            activation2.showSnackbar(activation2.getResources().getString(R.string.error_iap_buy_code));
                        }
                    } else {
                        Activation activation3 = (Activation) activity;
                        activation3.showSnackbar(activation3.getResources().getString(R.string.error_generic));
                    }
                }
                if (target == 8) {
                    // Codes 1 and 3 both clear the stored session, start Welcome in a new task and
                    // finish Activation. Code 32 shows offline_error, and other codes do nothing.
                    if (resultCode == 1) {
                        Activation activation4 = (Activation) activity;
                        PrefsStore.clearSession(activation4.context);
                        Intent intent2 = new Intent(activation4.context, Welcome.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activation4.startActivity(intent2);
                        activation4.finish();
                        return;
                    }
                    if (resultCode != 3) {
                        if (resultCode != 32) {
                            return;
                        }
                        // Activation's own context field is used here, as in the PrefsStore calls
                        // above.
                        Context context = ((Activation) activity).context;
                        String string = ((Activation) activity).getResources().getString(R.string.offline_error);
                        // Only this branch uses a toast; every
                        // other message goes through showSnackbar.
                        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
                        return;
                    }
                    Activation activation5 = (Activation) activity;
                    PrefsStore.clearSession(activation5.context);
                    Intent intent3 = new Intent(activation5.context, Welcome.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activation5.startActivity(intent3);
                    activation5.finish();
                    return;
                }
                return;
            case 1:
                // Code 1 moves on to RS2Validate with a left slide, and RS1Mail is not finished.
                // Example: code 6 is not 1, passes the != 3 test, fails the != 6 test, and shows
                // error_change_password.
                if (target == 3) {
                    if (resultCode == 1) {
                        RS1Mail rS1Mail = (RS1Mail) activity;
                        Intent intent4 = new Intent(rS1Mail, RS2Validate.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        rS1Mail.startActivity(intent4);
                        // Called right after startActivity, overridePendingTransition sets the
                        // animation for that transition.
                        rS1Mail.overridePendingTransition(R.anim.in_to_left, R.anim.out_to_left);
                        return;
                    }
                    if (resultCode != 3) {
                        if (resultCode != 6) {
                            if (resultCode != 32) {
                                return;
                            }
                            RS1Mail rS1Mail2 = (RS1Mail) activity;
                            rS1Mail2.showSnackbar(rS1Mail2.getResources().getString(R.string.offline_error));
                            return;
                        }
                        RS1Mail rS1Mail3 = (RS1Mail) activity;
                        rS1Mail3.showSnackbar(rS1Mail3.getResources().getString(R.string.error_change_password));
                        return;
                    }
                    RS1Mail rS1Mail4 = (RS1Mail) activity;
                    rS1Mail4.showSnackbar(rS1Mail4.getResources().getString(R.string.error_generic));
                    return;
                }
                return;
            case 2:
                // Same pattern as RS1Mail. Code 1 opens RS3Change, 3 shows error_generic, 7 shows
                // the tv_validate_verification_code string, 32 shows offline_error, and other
                // codes do nothing.
                if (target == 4) {
                    if (resultCode == 1) {
                        RS2Validate rS2Validate = (RS2Validate) activity;
                        Intent intent5 = new Intent(rS2Validate, RS3Change.class);
                        intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        rS2Validate.startActivity(intent5);
                        rS2Validate.overridePendingTransition(R.anim.in_to_left, R.anim.out_to_left);
                        return;
                    }
                    // Example: code 7 passes the != 3 test and fails the != 7 test, so the
                    // verification-code message is shown.
                    if (resultCode != 3) {
                        if (resultCode != 7) {
                            if (resultCode != 32) {
                                return;
                            }
                            RS2Validate rS2Validate2 = (RS2Validate) activity;
                            rS2Validate2.showSnackbar(rS2Validate2.getResources().getString(R.string.offline_error));
                            return;
                        }
                        RS2Validate rS2Validate3 = (RS2Validate) activity;
                        rS2Validate3.showSnackbar(rS2Validate3.getResources().getString(R.string.tv_validate_verification_code));
                        return;
                    }
                    RS2Validate rS2Validate4 = (RS2Validate) activity;
                    rS2Validate4.showSnackbar(rS2Validate4.getResources().getString(R.string.error_generic));
                    return;
                }
                return;
            case 3:
                // Code 1 returns to Login and finishes RS3Change. Codes 3 and 32 show messages,
                // and other codes do nothing.
                if (target == 5) {
                    if (resultCode == 1) {
                        RS3Change rS3Change = (RS3Change) activity;
                        Intent intent6 = new Intent(rS3Change, Login.class);
                        // addFlags rather than setFlags: only FLAG_ACTIVITY_CLEAR_TOP
                        // is added. An existing Login instance is brought forward and the screens
                        // above it are removed.
                        intent6.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        rS3Change.startActivity(intent6);
                        rS3Change.finish();
                        return;
                    }
                    if (resultCode != 3) {
                        if (resultCode != 32) {
                            return;
                        }
                        RS3Change rS3Change2 = (RS3Change) activity;
                        rS3Change2.showSnackbar(rS3Change2.getResources().getString(R.string.offline_error));
                        return;
                    }
                    RS3Change rS3Change3 = (RS3Change) activity;
                    rS3Change3.showSnackbar(rS3Change3.getResources().getString(R.string.error_generic));
                    return;
                }
                return;
            case 4:
                if (target == 2) {
                    // Login checks codes 1, 32, 3, 4 and 5 in that order, and any other code does
                    // nothing. Unlike Activation, Login passes getBaseContext() to storeSession
                    // and is not finished after starting the next screen.
                    if (resultCode == 1) {
                        Login login = (Login) activity;
                        // The session is stored first, then freeUser picks the destination: true
                        // opens Activation, false opens Main.
                        PrefsStore.storeSession(login.getBaseContext());
                        Intent intent7 = AppState.session.freeUser ? new Intent(login, (Class<?>) Activation.class) : new Intent(login, (Class<?>) Main.class);
                        intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        login.startActivity(intent7);
                        login.overridePendingTransition(R.anim.in_to_left, R.anim.out_to_left);
                        return;
                    }
                    // Example: code 4 passes the != 32, != 3 and != 4 tests in turn until the last
                    // one fails, so error_login_auth is shown.
                    if (resultCode != 32) {
                        if (resultCode != 3) {
                            if (resultCode != 4) {
                                if (resultCode != 5) {
                                    return;
                                }
                                // Code 5 builds a dialog themed with DialogStyle, with a
                                // dialog_title title, an already_logged message, an accept button
                                // and an unlock button.
                                Login loginActivity = (Login) activity;
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(loginActivity, R.style.DialogStyle));
                                dialogBuilder.setTitle(loginActivity.getString(R.string.dialog_title));
                                dialogBuilder.setMessage(loginActivity.getString(R.string.already_logged));
                                String string2 = loginActivity.getString(R.string.btn_accept);
                                // Both buttons get a DialogListener holding this FlowTask: 1 for
                                // the accept button and 0 for the unlock button.
                                DialogListener dialogListener = new DialogListener(this, 1);
                                AlertController.AlertParams dialogParams = dialogBuilder.params;
                                // The accept button's text and listener are written straight into
                                // the builder's params, while the unlock button goes through
                                // setNegativeButton.
                                dialogParams.positiveButtonText = string2;
                                dialogParams.positiveButtonListener = dialogListener;
                                dialogBuilder.setNegativeButton(loginActivity.getString(R.string.unlock), new DialogListener(this, 0));
                                dialogBuilder.show();
                                return;
                            }
                            Login login2 = (Login) activity;
                            login2.showSnackbar(login2.getResources().getString(R.string.error_login_auth));
                            return;
                        }
                        Login login3 = (Login) activity;
                        login3.showSnackbar(login3.getResources().getString(R.string.error_generic));
                        return;
                    }
                    Login login4 = (Login) activity;
                    login4.showSnackbar(login4.getResources().getString(R.string.offline_error));
                    return;
                }
                return;
            default:
                // Signup handles every action outside 0 to 4, for target 1. Code 1 opens
                // ConfirmSignup. Code 2 shows error_register_mail_used, 3 error_generic, 10
                // error_user_create and 32 offline_error. Other codes do nothing.
                if (target == 1) {
                    if (resultCode == 1) {
                        Signup signup = (Signup) activity;
                        // ConfirmSignup is started for a result with request code 32, so Signup
                        // stays open to receive it in onActivityResult.
                        signup.startActivityForResult(new Intent(signup, ConfirmSignup.class), 32);
                        return;
                    }
                    if (resultCode != 2) {
                        if (resultCode != 3) {
                            if (resultCode != 10) {
                                if (resultCode != 32) {
                                    return;
                                }
                                Signup signup2 = (Signup) activity;
                                signup2.showSnackbar(signup2.getResources().getString(R.string.offline_error));
                                return;
                            }
                            Signup signup3 = (Signup) activity;
                            signup3.showSnackbar(signup3.getResources().getString(R.string.error_user_create));
                            return;
                        }
                        Signup signup4 = (Signup) activity;
                        signup4.showSnackbar(signup4.getResources().getString(R.string.error_generic));
                        return;
                    }
                    // Reached only when resultCode is 2, after the != 2 test above fails.
                    Signup signup5 = (Signup) activity;
                    signup5.showSnackbar(signup5.getResources().getString(R.string.error_register_mail_used));
                    return;
                }
                return;
        }
    }
}
