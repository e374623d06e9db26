package app.preload;

import app.billing.BillingResult;

import com.ralranor.infinity2.view.demo.Activation;

/**
 * Activation's billing connection listener (kind 15). Once the client is ready it starts the
 * purchase flow, whose result comes back to Activation.handlePurchases. A failed set-up or a flow
 * that cannot start is handed to handlePurchases too, so the snackbar says why.
 */
public final class ActionListener {
    public final int kind;
    public final Object target;

    public ActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onBillingSetupFinished(BillingResult billingResult) {
        Activation activation = (Activation) target;
        if (billingResult.responseCode != 0) {
            activation.handlePurchases(billingResult, null);
            return;
        }
        BillingResult launchResult = activation.billingClient.launchBillingFlow(activation);
        if (launchResult.responseCode != 0) {
            activation.handlePurchases(launchResult, null);
        }
    }
}
