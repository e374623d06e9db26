// Stand-in for Play Billing's service-call tasks run by BillingClientImpl.executeAsync: kind 0 acknowledges a
// purchase, kind 2 queries the purchases of a product type; each hands its result to the listener.
package app.billing;

import app.handlers.MixedTaskRunner;
import app.libinfo.LibraryStore;

import java.util.concurrent.Callable;

public final class BillingRunnable implements Callable {
    private final BillingClientImpl client;
    private final Object listener;
    private final int kind;

    public BillingRunnable(BillingClientImpl client, Object params, Object listener, int kind) {
        this.client = client;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind == 0) {
            ((LibraryStore) listener).onAcknowledgePurchaseResponse(BillingResults.OK);
        } else {
            ((MixedTaskRunner) listener).restorePurchases(BillingResults.OK, client.purchases);
        }
        return null;
    }
}
