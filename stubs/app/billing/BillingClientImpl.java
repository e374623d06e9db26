// Stand-in for Play Billing BillingClientImpl: only the members this app calls. It answers unpaid: the
// connection comes up, a purchase flow ends with USER_CANCELED and no purchase, and a purchases query finds
// none. Only a test's own call to handInPurchases gives the next purchase flow another result.
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.preload.ActionListener;

import app.core.SharedRecord;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class BillingClientImpl {
    private static BillingResult handedInResult;
    private static List handedInPurchases;

    public final SharedRecord logger = new SharedRecord(0);
    /** 0 disconnected, 2 connected. */
    public int state;
    public Object service;
    /** Whether the connected service supports acknowledging purchases. */
    public boolean ready;

    private final PurchaseResponseListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The purchases a query of this client finds. */
    List purchases = Collections.emptyList();

    public BillingClientImpl(Context context, PurchaseResponseListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow ends with this code and these purchases, and queries find them. */
    public static void handInPurchases(int responseCode, List purchases) {
        handedInResult = new BillingResult(responseCode, "");
        handedInPurchases = purchases;
    }

    public void startConnection(final ActionListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = 2;
                ready = true;
                stateListener.onBillingSetupFinished(BillingResults.OK);
            }
        });
    }

    public boolean isReady() {
        return state == 2;
    }

    public BillingResult launchBillingFlow(Activity activity) {
        if (!isReady()) {
            return getErrorResult();
        }
        BillingResult result = BillingResults.USER_CANCELED;
        List flowPurchases = null;
        if (handedInResult != null) {
            result = handedInResult;
            flowPurchases = handedInPurchases;
            if (handedInPurchases != null) {
                purchases = handedInPurchases;
            }
            handedInResult = null;
            handedInPurchases = null;
        }
        final BillingResult purchaseResult = result;
        final List purchaseList = flowPurchases;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.handlePurchases(purchaseResult, purchaseList);
            }
        });
        return BillingResults.OK;
    }

    /** Runs the task on the handler's thread; onTimeout runs instead when it has not finished in time. */
    public Future executeAsync(Callable task, long timeoutMs, final Runnable onTimeout, Handler taskHandler) {
        final FutureTask future = new FutureTask(task);
        if (!taskHandler.post(future)) {
            return null;
        }
        taskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }
        }, timeoutMs);
        return future;
    }

    public Handler getHandler() {
        return handler;
    }

    public BillingResult getErrorResult() {
        return state == 2 ? BillingResults.ERROR : BillingResults.SERVICE_DISCONNECTED;
    }
}
