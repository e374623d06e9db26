/*
 * Shows the trial status screen and handles its three ways out: a logout confirmation dialog,
 * continuing to Main while trial days remain, or buying through the billing client. onCreate
 * derives the days left from the session's first-login date. A buy click creates the snackbar and
 * billing client that handlePurchases and showSnackbar later use. handlePurchases reports each
 * usable purchase to purchaseStore, schedules a request for unacknowledged ones, queries owned
 * in-app purchases on code 7 and otherwise shows a message. Status updates reach the UI through
 * notifyStatus, which posts a FlowTask.
 */
package com.ralranor.infinity2.view.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.TaskRunnable;

import app.billing.BillingClientImpl;
import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.BillingRunnable;
import app.billing.ConsumeParams;
import app.billing.PurchaseResponseListener;
import app.core.AccountManager;
import app.core.AppState;
import app.core.StatusListener;
import app.handlers.MixedTaskRunner;
import app.libinfo.LibraryStore;
import app.preload.ActionListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import app.receiver.ViewClickListener;
import ui.device.DialogClickListener;
import ui.device.DismissClickListener;
import app.ui.flow.FlowTask;
import com.google.android.material.snackbar.Snackbar;
import app.util.TimeoutRunnable;

import com.android.billingclient.api.Purchase;
import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.Main;
import app.core.SharedRecord;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.internal.play_billing.v2_2;
import com.google.android.gms.internal.play_billing.x2_2;

import app.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Activation extends AppCompatActivity implements View.OnClickListener, StatusListener, PurchaseResponseListener {
    public static final int UNSET = 0;

    public TextView trialTitle;

    public Button trialContinueButton, buyCodeButton;
    /**
     * Stays 0 when the first-login date fails to parse, which keeps the continue button from
     * opening Main.
     */
    public long trialDaysLeft = 0;
    public RelativeLayout backLayout;

    /**
     * Made only on a buy click, so showSnackbar and the message paths of handlePurchases need a
     * buy click first.
     */
    public Snackbar snackbar;
    public Context context;

    /**
     * Replaced by a new client on every buy click.
     */
    public BillingClientImpl billingClient;
    public AccountManager purchaseStore;

    /**
     * Listener handed to each request that handlePurchases schedules for an unacknowledged
     * purchase.
     */
    public final LibraryStore acknowledgeListener = new LibraryStore(16, this);
    public final ActionListener purchaseListener = new ActionListener(15, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activation);
        context = getBaseContext();

        backLayout = findViewById(R.id.back_login_validation);
        trialTitle = findViewById(R.id.tv_trial_title);
        buyCodeButton = findViewById(R.id.btn_buy_code);
        trialContinueButton = findViewById(R.id.btn_trial_continue);

        backLayout.setOnClickListener(this);
        buyCodeButton.setOnClickListener(this);
        trialContinueButton.setOnClickListener(this);

        // 'T' and 'Z' are literal text in this pattern, so the trailing Z is matched but not read
        // as an offset; the UTC zone set next supplies the offset instead.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The server sends the date in UTC.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            // A date that doesn't match the pattern throws ParseException and skips the rest of
            // this block: the title keeps its layout text and trialDaysLeft stays 0.
            final Date registrationDate = simpleDateFormat.parse(AppState.session.dateFirstLoggedIn);
            // Elapsed time is truncated to whole days and subtracted from 1. For example, 10 hours
            // after registration gives 1 - 0 = 1, 30 hours gives 1 - 1 = 0, and five days gives
            // -4, which is clamped to 0 below.
            final Date currentDate = Calendar.getInstance().getTime();
            // Trial days left since registration, never below zero
            trialDaysLeft = 1 - TimeUnit.MILLISECONDS.toDays(currentDate.getTime() - registrationDate.getTime());
            if(trialDaysLeft < 0)
                trialDaysLeft = 0;

            trialTitle.setText(getResources().getString(R.string.tv_trial_title, trialDaysLeft));
        } catch (ParseException pe) {
            Log.e("ERROR ParseException: ", pe.toString());
            pe.printStackTrace();
        }

        purchaseStore = new AccountManager(this, context);
    }

    @Override
    public final void onBackPressed() {
        // Back opens the home screen instead of finishing, so this activity stays in its task and
        // back never returns to the screen before it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(final View v) {
        int viewId = v.getId();

        if (viewId == R.id.back_login_validation) {
            // Logout needs confirmation. The positive button's DialogClickListener gets this
            // activity, while the negative DismissClickListener gets no reference to it.
            final AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogStyle));
            final AlertController.AlertParams dialogParams = dialog.params;
            dialogParams.message = dialogParams.context.getText(R.string.logout_message);
            dialog.setPositiveButton(R.string.menu_logout, new DialogClickListener(2, this));
            dialog.setNegativeButton(new DismissClickListener(6));
            dialog.show();
        } else if (viewId == R.id.btn_buy_code) {
            // An empty indefinite snackbar anchored to the button, filled in later by showSnackbar
            // when a billing result needs a message.
            snackbar = Snackbar.make(v, "", Snackbar.LENGTH_INDEFINITE);
            billingClient = new BillingClientImpl(this, this);
            billingClient.startConnection(purchaseListener);
        } else if (viewId == R.id.btn_trial_continue) {

            // Continuing needs at least one trial day. NEW_TASK with CLEAR_TOP, plus finish(),
            // leave Main without this screen behind it.
            if (trialDaysLeft > 0) {
                Intent i = new Intent(getBaseContext(), Main.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_trial_days), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void notifyStatus(int i, int i2) {
        // Callers may be on any thread, so the status pair runs as a FlowTask on the UI thread.
        // The last argument is 0 here, 1 in RS1Mail and 2 in RS2Validate.
        runOnUiThread(new FlowTask(this, i, i2, 0));
    }
    
    /**
     * Code 0 with a non-null list handles every purchase and returns without a message. Code 1
     * shows the cancelled text, 7 queries owned in-app purchases, -1, -3 and 2 show the timeout
     * text, and any other code shows the generic error. Code 0 with a null list falls through to
     * the generic error.
     */
    public final void handlePurchases(BillingResult billingResult, List list) {
        String text;
        JSONObject json;
        int responseCode = billingResult.responseCode;
        if (responseCode == 0 && list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                // A purchaseState of 4 skips the purchase; a missing state reads as 1 and is
                // handled.
                if (purchase.c.optInt("purchaseState", 1) != 4) {
                    json = purchase.c;

                    // optString gives an empty string for a missing orderId, which becomes null
                    // before sending.
                    text = json.optString("orderId");

                    if(TextUtils.isEmpty(text))
                        text = null;

                    // Double quotes in purchase.a become hyphens before it is sent with the order
                    // id.
                    purchaseStore.sendPurchase( text, purchase.a.replaceAll("\"", "-"));

                    // Acknowledge purchases that are not acknowledged yet
                    if (!json.optBoolean("acknowledged", true)) {
                        // A missing acknowledged field counts as acknowledged, so no request is
                        // made. The token comes from the token field, else from purchaseToken,
                        // else it is an empty string.
                        String purchaseToken = json.optString("token", json.optString("purchaseToken"));

                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        ConsumeParams consumeParams =  new ConsumeParams(0);
                        consumeParams.purchaseToken = purchaseToken;
                        BillingClientImpl billingClientImpl = billingClient;
                        LibraryStore libraryStore = acknowledgeListener;

                        // Each failing check below logs an event with its own result and skips the
                        // request without telling the user: client not ready, empty token, the
                        // ready flag false, or executeAsync returning null.
                        if (!billingClientImpl.isReady()) {
                            SharedRecord logger = billingClientImpl.logger;
                            BillingResult result = BillingResults.CLIENT_NOT_READY;
                            logger.G(Logger.createEvent(2, 3, result));
                            libraryStore.getClass();
                        } else if (TextUtils.isEmpty(consumeParams.purchaseToken)) {
                            s_2.e("BillingClient", "Please provide a valid purchase token.");
                            billingClientImpl.logger.G(Logger.createEvent(26, 3, BillingResults.EMPTY_PURCHASE_TOKEN));
                            libraryStore.getClass();
                        } else if (!billingClientImpl.ready) {
                            SharedRecord logger = billingClientImpl.logger;
                            BillingResult result = BillingResults.FEATURE_UNSUPPORTED;
                            logger.G(Logger.createEvent(27, 3, result));
                            libraryStore.getClass();
                        } else if (billingClientImpl.executeAsync(new BillingRunnable(billingClientImpl, consumeParams, libraryStore, 0), 30000L, new TimeoutRunnable(billingClientImpl, libraryStore, 9, 0), billingClientImpl.getHandler()) == null) {
                            // A null from executeAsync means nothing was scheduled with its 30000L
                            // and TimeoutRunnable, so the client's error result is logged instead.
                            BillingResult errorResult = billingClientImpl.getErrorResult();
                            billingClientImpl.logger.G(Logger.createEvent(25, 3, errorResult));
                            libraryStore.getClass();
                        }
                    }
                }
            }
            return;
        } else if (responseCode == 1) {
            text = getResources().getString(R.string.error_code_cancelled);
        } else {
            if (responseCode == 7) {
                // Query the in-app purchases the user already has
                BillingClientImpl billingClientImpl = billingClient;
                // This runner receives the query result. It comes later from the scheduled
                // BillingRunnable, or at once from restorePurchases when the client isn't ready or
                // executeAsync returns null.
                MixedTaskRunner mixedTaskRunner = new MixedTaskRunner(1, this);

                if (billingClientImpl.isReady()) {
                    if (TextUtils.isEmpty("inapp")) {
                        s_2.e("BillingClient", "Please provide a valid product type.");
                        SharedRecord logger = billingClientImpl.logger;
                        BillingResult result = BillingResults.EMPTY_PRODUCT_TYPE;
                        logger.G(Logger.createEvent(50, 9, result));
                        v2_2 products = x2_2.b;
                        mixedTaskRunner.restorePurchases(result, com.google.android.gms.internal.play_billing.b_2.e);
                    } else {
                        if (billingClientImpl.executeAsync(new BillingRunnable(billingClientImpl, "inapp", mixedTaskRunner, 2), 30000L, new TimeoutRunnable(billingClientImpl, mixedTaskRunner, 11, 0), billingClientImpl.getHandler()) == null) {
                            BillingResult errorResult = billingClientImpl.getErrorResult();
                            billingClientImpl.logger.G(Logger.createEvent(25, 9, errorResult));
                            v2_2 products = x2_2.b;
                            mixedTaskRunner.restorePurchases(errorResult, com.google.android.gms.internal.play_billing.b_2.e);
                        }
                        return;
                    }
                } else {
                    SharedRecord logger = billingClientImpl.logger;
                    BillingResult result = BillingResults.CLIENT_NOT_READY;
                    logger.G(Logger.createEvent(2, 9, result));
                    v2_2 products = x2_2.b;
                    mixedTaskRunner.restorePurchases(result, com.google.android.gms.internal.play_billing.b_2.e);
                }
                return;
            } else if (responseCode != -1 && responseCode != -3 && responseCode != 2) {
                text = getResources().getString(R.string.error_generic);
            } else {
                text = getResources().getString(R.string.error_timeout);
            }
        }
        
        // Only the message paths get here; success and code 7 return earlier.
        showSnackbar(text);
    }

    /**
     * Restyles the snackbar from the last buy click with a white background, black 14 sp text on
     * up to four lines and a clear icon at the end. It then makes the text clickable, shows it and
     * posts a TaskRunnable after 3500 ms. Being indefinite, the snackbar doesn't time out by
     * itself.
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
        textView.setOnClickListener(new ViewClickListener(2, this));

        snackbar.show();
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new TaskRunnable(13, this), 3500);

    }
}
