/*
 * Holds the views of one Bluetooth device row. They are looked up once when the row is created, so
 * each bind only sets name, address, status and the click target.
 */
package ui.device;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralranor.infinity2.R;

import androidx.recyclerview.widget.RecyclerView;

public final class BleViewHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter colours statusLayout by connection state and puts the connect click listener on
     * bleLayout.
     */
    public final RelativeLayout statusLayout, bleLayout;

    public final TextView nameView, macView;

    public BleViewHolder(final View view) {

        super(view);

        bleLayout    = (RelativeLayout)view.findViewById(R.id.item_ble);

        nameView     = (TextView) view.findViewById(R.id.item_name);
        macView      = (TextView) view.findViewById(R.id.item_mac);

        statusLayout = (RelativeLayout) view.findViewById(R.id.item_status);

    }
}
