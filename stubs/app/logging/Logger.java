// Stand-in for Play Billing's log-event builder (also logs.Logger): the event fed to the billing logger.
package app.logging;

import app.billing.BillingResult;

public final class Logger {

    public static Object createEvent(int reason, int operation, BillingResult result) {
        return "billing event reason=" + reason + " operation=" + operation + " result=" + result;
    }
}
