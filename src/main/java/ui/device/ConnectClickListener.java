/*
 * Handles a tap on a device row by comparing its MAC with ServiceFlags.connectedMac, ignoring
 * case. A matching device gets a disconnect prompt, whose accept runs DialogClickListener kind 0
 * to clear the connection. Any other device gets a connect prompt, whose accept runs
 * ConnectConfirmListener to make it the connected device. The cancel button of either prompt only
 * closes the dialog.
 */
package ui.device;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.ralranor.infinity2.R;

import androidx.appcompat.app.AlertDialog;
import model.DeviceInfo;
import app.ble.ServiceFlags;

public final class ConnectClickListener implements View.OnClickListener {

    public final DeviceListAdapter adapter;
    public final DeviceInfo device;

    public ConnectClickListener(final DeviceListAdapter adapter, final DeviceInfo device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public final void onClick(final View view) {

        // equalsIgnoreCase returns false for a null argument, so an unset connectedMac counts as
        // not connected; a null device.mac would throw here instead.
        final boolean connected = device.mac.equalsIgnoreCase(ServiceFlags.connectedMac);

        final Context context = adapter.context;

        AlertDialog.Builder alert;

        //
        // If already connected, show disconnect dialog
        //

        if (connected) {

            // The theme wrapper applies DialogStyle to a dialog built on the adapter's context.
            alert = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogStyle));

            alert.setTitle(context.getResources().getString(R.string.dialog_disconnect_title));
            alert.setMessage(context.getResources().getString(R.string.dialog_disconnect_body));
            alert.setPositiveButton(context.getResources().getString(R.string.btn_accept),
                    new DialogClickListener(0, adapter));
            // DismissClickListener only dismisses, so kind 0 here and kind 1 below behave the
            // same.
            alert.setNegativeButton(new DismissClickListener(0));

        } else {

            alert = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogStyle));

            alert.setTitle(context.getResources().getString(R.string.dialog_connect_title));
            alert.setMessage(context.getResources().getString(R.string.dialog_connect_body));
            alert.setPositiveButton(context.getResources().getString(R.string.btn_accept),
                    new ConnectConfirmListener(adapter, device));
            alert.setNegativeButton(new DismissClickListener(1));

        }

        alert.show();

    }
}
