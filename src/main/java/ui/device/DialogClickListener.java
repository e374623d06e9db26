/*
 * One dialog button listener whose action, and the type its target must have, depend on kind. Kind
 * 0 takes a DeviceListAdapter and disconnects: it clears connectedMac, refreshes and saves
 * devices. Kind 1 takes a DeckOrder and blanks every card's text, saves the cards and refreshes
 * the deck list. Any other kind takes an Activation and logs out of its purchaseStore. A target of
 * the wrong type throws ClassCastException.
 */
package ui.device;

import android.content.DialogInterface;

import com.ralranor.infinity2.view.DeckOrder;
import com.ralranor.infinity2.view.demo.Activation;

import app.core.AppState;
import model.Card;
import prefs.PrefsStore;
import app.ble.ServiceFlags;

public final class DialogClickListener implements DialogInterface.OnClickListener{

    public final Object target;
    public final int kind;

    public DialogClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int witch) {

        switch (kind) {

            case 0: {

                //
                // Disconnect from the current device
                //

                final DeviceListAdapter adapter = (DeviceListAdapter) target;

                // An empty MAC matches no device, so every row turns grey after the refresh.
                ServiceFlags.connectedMac = "";

                adapter.observable.notifyChanged();

                PrefsStore.saveDevices(adapter.context);

                dialog.dismiss();
                return;
            }

            case 1: {

                //
                // Clear every card input
                //

                final DeckOrder order = (DeckOrder) target;

                dialog.dismiss();

                // Writes into the shared queue directly, so the change reaches every row, not only
                // the visible ones.
                for (int index = 0; index < AppState.queue.size(); index++) {
                    ((Card) AppState.queue.get(index)).text = "";
                }

                // Cards are saved before the refresh. Rebinding then calls setText("") on each
                // row, whose watcher writes the same empty text back.
                PrefsStore.saveCards(order.getApplicationContext());

                order.adapter.observable.notifyChanged();
                return;
            }

            default: {

                final Activation activation = (Activation) target;

                dialog.dismiss();

                activation.purchaseStore.logout();
                return;
            }

        }

    }
}
