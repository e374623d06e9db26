// Stand-in for Play Billing PurchasesUpdatedListener.
package app.billing;

import java.util.List;

public interface PurchaseResponseListener {
    void handlePurchases(BillingResult billingResult, List list);
}
