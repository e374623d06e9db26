// Stand-in for Play Billing's internal BillingResult constants (also client.ClientResults).
// Codes are Play Billing's: 0 OK, 1 USER_CANCELED, -1 SERVICE_DISCONNECTED, -2 FEATURE_NOT_SUPPORTED,
// -3 SERVICE_TIMEOUT, 5 DEVELOPER_ERROR, 6 ERROR.
package app.billing;

public final class BillingResults {
    public static final BillingResult OK = new BillingResult(0, "");
    public static final BillingResult USER_CANCELED = new BillingResult(1, "The purchase flow ended without a purchase.");
    public static final BillingResult CLIENT_NOT_READY = new BillingResult(-1, "Billing client is not ready.");
    public static final BillingResult SERVICE_DISCONNECTED = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult FEATURE_UNSUPPORTED = new BillingResult(-2, "Client does not support the feature.");
    public static final BillingResult EMPTY_PURCHASE_TOKEN = new BillingResult(5, "Invalid purchase token.");
    public static final BillingResult EMPTY_PRODUCT_TYPE = new BillingResult(5, "Product type can't be empty.");
    public static final BillingResult ERROR = new BillingResult(6, "An internal error occurred.");
}
