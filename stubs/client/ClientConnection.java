// Stand-in for Play Billing's BillingClientImpl service connection (compile-only): read by androidx.activity.TaskRunnable.
package client;

import app.billing.BillingClientImpl;
import app.billing.BillingResult;

public final class ClientConnection {
    public BillingClientImpl client;

    public void deliverResult(BillingResult result) {
    }
}
