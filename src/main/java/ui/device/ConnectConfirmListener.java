/*
 * Confirms a connection by recording the device's MAC as the connected one. It then refreshes the
 * whole list, persists the device list and closes the dialog.
 */
package ui.device;

import android.content.DialogInterface;

import model.DeviceInfo;
import prefs.PrefsStore;
import app.ble.ServiceFlags;

public final class ConnectConfirmListener implements DialogInterface.OnClickListener {

    public final DeviceListAdapter adapter;
    public final DeviceInfo        device;

    public ConnectConfirmListener(final DeviceListAdapter adapter, final DeviceInfo device) {

        this.adapter = adapter;
        this.device  = device;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int witch) {

        //
        // set connectedMac
        //

        ServiceFlags.connectedMac = device.mac;

        // A full refresh is needed because two rows change: the new device turns green and any
        // previously connected one turns grey.
        adapter.observable.notifyChanged();

        PrefsStore.saveDevices(adapter.context);

        dialog.dismiss();

    }

}
