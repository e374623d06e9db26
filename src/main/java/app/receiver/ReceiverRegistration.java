/*
 * Ties a BroadcastReceiver's lifetime to a ContextHost, or tracks one completion signal of a
 * fragment special-effects Operation, depending on the constructor used. register always
 * unregisters first, takes its filter from the subclass, and lazily creates an ActionReceiver of
 * type 0, so incoming broadcasts reach handleUpdate.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.fragment.app.SpecialEffectsController;

import app.signal.CompletionSignal;
import app.util.OutlinedHelpers;

import java.util.HashSet;

/**
 * host and registered change type with the constructor: a ContextHost with a receiver, or a
 * CompletionSignal with an Operation. Each method casts for one pairing only.
 */
public abstract class ReceiverRegistration {

    public final Object host;
    public Object registered;

    public ReceiverRegistration(ContextHost contextHost) {
        this.host = contextHost;
    }

    public ReceiverRegistration(SpecialEffectsController.Operation operation, CompletionSignal signal) {
        this.registered = operation;
        this.host = signal;
    }


    public abstract void handleUpdate();

    public abstract IntentFilter createFilter();

    public abstract int getStateType();

    public final boolean matchesState() {
        int mappedState = OutlinedHelpers.operationStateFrom(((SpecialEffectsController.Operation) this.registered).mFragment.mView);
        int targetState = ((SpecialEffectsController.Operation) this.registered).mFinalState;
        // True when the state mapped from the fragment's view equals the final state, or when
        // neither of them is 2. For example, mapped 1 with target 3 gives true, while mapped 2
        // with target 1 gives false.
        return mappedState == targetState || mappedState != 2 && targetState != 2;
    }

    public final void register() {
        unregister();
        IntentFilter createFilter = createFilter();
        // A null filter, or one with no actions, leaves nothing registered, because unregister has
        // already run.
        if (createFilter != null && createFilter.countActions() != 0) {
            if (this.registered == null) {
                this.registered = new ActionReceiver(0, this);
            }
            ((ContextHost) this.host).context.registerReceiver((BroadcastReceiver) this.registered, createFilter);
        }
    }

    public final void removeListener() {

        SpecialEffectsController.Operation operation = (SpecialEffectsController.Operation) this.registered;
        CompletionSignal signal = (CompletionSignal) this.host;

        HashSet hashSet = operation.mSpecialEffectsSignals;

        // complete() runs only when this signal was present and was the last one.
        if (hashSet.remove(signal) && hashSet.isEmpty()) {

            operation.complete();
        }
    }

    public final void unregister() {

        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) this.registered;
        if (broadcastReceiver != null) {
            try {
                ((ContextHost) this.host).context.unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
            }
            // IllegalArgumentException from a receiver that was not registered is ignored. The
            // field is cleared either way, so the next register creates a fresh receiver.
            this.registered = null;
        }
    }

}
