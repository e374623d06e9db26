package app.libinfo;

import android.util.Log;

import app.billing.BillingResult;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One small class serving two roles, picked by kind: 0 is the process-wide store of registered
 * library versions, and 16 is Activation's listener for purchase acknowledgements.
 */
public final class LibraryStore {
    public static volatile LibraryStore instance;

    public final int kind;
    public final Object target;
    public final Set versions = new HashSet();

    public LibraryStore(int kind) {
        this(kind, null);
    }

    public LibraryStore(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A copy of the stored versions, taken under the set's lock.
     */
    public final Set collectVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet(versions));
        }
    }

    /**
     * The acknowledgement only gets logged; the purchase itself was already sent by Activation.
     */
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.i("Billing", "Acknowledge purchase: " + billingResult.responseCode + " " + billingResult.debugMessage);
    }
}
