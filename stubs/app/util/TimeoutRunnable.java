// Stand-in for Play Billing's timeout callbacks: kind 9 reports the timeout to the acknowledge listener,
// kind 11 to the purchases-query listener.
package app.util;

import app.billing.BillingClientImpl;
import app.billing.BillingResult;
import app.billing.BillingResults;
import app.handlers.MixedTaskRunner;
import app.libinfo.LibraryStore;
import app.logging.Logger;

import com.google.android.gms.internal.play_billing.b_2;

public final class TimeoutRunnable implements Runnable {
    private final BillingClientImpl client;
    private final Object listener;
    private final int kind;

    public TimeoutRunnable(BillingClientImpl client, Object listener, int kind, int unused) {
        this.client = client;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        BillingResult result = BillingResults.SERVICE_TIMEOUT;
        if (kind == 9) {
            client.logger.G(Logger.createEvent(24, 3, result));
            ((LibraryStore) listener).onAcknowledgePurchaseResponse(result);
        } else {
            client.logger.G(Logger.createEvent(24, 9, result));
            ((MixedTaskRunner) listener).restorePurchases(result, b_2.e);
        }
    }
}
