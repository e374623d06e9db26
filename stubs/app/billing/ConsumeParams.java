// Stand-in for Play Billing AcknowledgePurchaseParams: the token of the purchase to acknowledge.
package app.billing;

public final class ConsumeParams {
    public String purchaseToken;

    public ConsumeParams(int kind) {
    }
}
