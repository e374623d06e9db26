/*
 * Keeps the account-service callback, the Android context and a set of error values, and starts
 * background account requests. The listener-and-context constructor stores a StatusListener, a
 * Context and server message codes. The other two constructors fill the same twelve Object fields
 * with corner treatments, corner sizes and edges, either as defaults for mode 2 or copied from a
 * ShapeModel; snapshot turns the instance back into a ShapeModel. sendPurchase and logout build
 * JSON bodies from the session user id and pass them to UserRequestTask as types 0 and 6, which
 * reports back through listener.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import shape.CornerSize;
import shape.CutCorner;
import shape.RoundCorner;
import shape.ShapeModel;

import support.BaseTreatment;

import net.NetworkUtils;

import util.Logger;

public final class AccountManager {

    /**
     * Static, so one value is shared by every instance and task; each UserRequestTask overwrites
     * it with the raw text of the last reply it received.
     */
    public static String responseBody;

    /**
     * Request code casts this to StatusListener, so only instances built with the
     * listener-and-context constructor can run requests; a RoundCorner here would fail that cast
     * with ClassCastException.
     */
    public Object listener;
    /**
     * Cast to Context by logout for the network check and the error toast.
     */
    public Object context;
    public Object errorCreateFields;
    public Object errorMailInUse;
    public Object errorServer;
    public Object errorTokenExpired;
    public Object errorAuthFailed;
    public Object errorUserLogged;
    public Object errorResetMailNotFound;
    public Object errorActivationMismatch;
    public Object errorCodeInvalid;
    public Object errorRestoreOtherAccount;

    /**
     * For any mode other than 2 the constructor returns at once and all twelve fields stay null.
     */
    public AccountManager(int mode) {
        if (mode != 2) {
            return;
        }
        // The first four fields get round corners, the next four zero-size corner sizes, and the
        // last four default edges; the ShapeModel constructor sets the same defaults.
        this.listener = new RoundCorner();
        this.context = new RoundCorner();
        this.errorCreateFields = new RoundCorner();
        this.errorMailInUse = new RoundCorner();
        this.errorServer = new CornerSize(0.0F);
        this.errorTokenExpired = new CornerSize(0.0F);
        this.errorAuthFailed = new CornerSize(0.0F);
        this.errorUserLogged = new CornerSize(0.0F);
        this.errorResetMailNotFound = Logger.createDefaultEdge();
        this.errorActivationMismatch = Logger.createDefaultEdge();
        this.errorCodeInvalid = Logger.createDefaultEdge();
        this.errorRestoreOtherAccount = Logger.createDefaultEdge();
    }

    /**
     * The error fields hold server message codes as strings; UserRequestTask matches replies
     * against its own literals, not against these fields.
     */
    public AccountManager(StatusListener listener, Context context) {
        errorCreateFields = "ERR_USER_CREATE_REQUIRED_FIELDS";
        errorMailInUse = "ERR_FORM_USER_AUTHENTICATE_MAIL_IN_USE";
        errorServer = "ERR_SERVER_GENERIC";
        errorTokenExpired = "TOKEN_USER_EXPIRED";
        errorAuthFailed = "ERR_FORM_USER_AUTHENTICATE_MAIL_OR_PASSWORD";
        errorUserLogged = "ERR_FORM_USER_AUTHENTICATE_USER_LOGGED";
        errorResetMailNotFound = "ERR_FORM_USER_RESET_PASSWORD_MAIL_NOT_FOUND";
        errorActivationMismatch = "ERR_ACTIVATION_CODE_NOT_MATCH";
        errorCodeInvalid = "ERR_FORM_USER_CODE_INVALID";
        errorRestoreOtherAccount = "ERR_IAP_BUY_CODE_RESTORE_OTHER_ACCOUNT";
        this.listener = listener;
        this.context = context;
    }

    public AccountManager(ShapeModel config) {
        this.listener = new RoundCorner();
        this.context = new RoundCorner();
        this.errorCreateFields = new RoundCorner();
        this.errorMailInUse = new RoundCorner();
        this.errorServer = new CornerSize(0.0F);
        this.errorTokenExpired = new CornerSize(0.0F);
        this.errorAuthFailed = new CornerSize(0.0F);
        this.errorUserLogged = new CornerSize(0.0F);
        this.errorResetMailNotFound = Logger.createDefaultEdge();
        this.errorActivationMismatch = Logger.createDefaultEdge();
        this.errorCodeInvalid = Logger.createDefaultEdge();
        this.errorRestoreOtherAccount = Logger.createDefaultEdge();

        // Overwrites the defaults field by field in a fixed order: corners one to four, then
        // corner sizes one to four, then edges one to four. A null member of config therefore
        // replaces its default with null.
        this.listener = config.firstCorner;
        this.context = config.secondCorner;
        this.errorCreateFields = config.thirdCorner;
        this.errorMailInUse = config.fourthCorner;
        this.errorServer = config.firstCornerSize;
        this.errorTokenExpired = config.secondCornerSize;
        this.errorAuthFailed = config.thirdCornerSize;
        this.errorUserLogged = config.fourthCornerSize;
        this.errorResetMailNotFound = config.firstEdge;
        this.errorActivationMismatch = config.secondEdge;
        this.errorCodeInvalid = config.thirdEdge;
        this.errorRestoreOtherAccount = config.fourthEdge;
    }

    public static void checkType(BaseTreatment treatment) {
        if (treatment instanceof RoundCorner) {
            RoundCorner round = (RoundCorner) treatment;
            return;
        }
        if (treatment instanceof CutCorner) {
            CutCorner cut = (CutCorner) treatment;
        }
    }

    public final ShapeModel snapshot() {
        return new ShapeModel(this);
    }

    // Escapes a value for use inside a JSON string literal; null stays null
    private static String jsonEscape(String value) {
        if (value == null) {
            return null;
        }
        // JSONObject.quote adds surrounding double quotes and escapes the content; the substring
        // drops the two outer quotes. Example: the text a"b becomes "a\"b" and then a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    public final void sendPurchase(String transactionId, String receipt) {
        // The app bundle value is fixed and the three other values are escaped. A null user id
        // makes jsonEscape return null, so the concatenation writes the text null between the
        // quotes.
        String json = "{\"userId\":\"" + jsonEscape(AppState.session.userId) + "\",\"appBundle\":\"com.example.calculator\",\"iapTransactionId\":\"" + jsonEscape(transactionId) + "\",\"iapTransactionReceipt\":\"" + jsonEscape(receipt) + "\"}";
        (new UserRequestTask(this, 0)).execute(new String[]{json});
    }

    public final void logout() {
        // When no network is available, no request is made; the listener gets operation 8 (logout)
        // with status 32 straight away.
        if (NetworkUtils.isNetworkAvailable((Context) this.context)) {
            try {
                // Type 6 posts this body to the logout endpoint; on success that task replaces
                // AppState.session with a new, empty Session.
                String json = "{\"userId\":\"" + jsonEscape(AppState.session.userId) + "\"}";
                (new UserRequestTask(this, 6)).execute(new String[]{json});
            } catch (Exception e) {
                // Only exceptions thrown while building the body or starting the task reach this
                // point; failures inside the task happen later on its worker thread.
                Context context = (Context) this.context;
                Toast.makeText(context, "Error logout: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            ((StatusListener) this.listener).notifyStatus(8, 32);
        }
    }

}
