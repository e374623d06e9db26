/*
 * Serves one of two lists, fixed by kind. Kind 0 binds DeviceInfo into BleViewHolder rows, showing
 * name, MAC and a green or grey status from ServiceFlags.connectedMac, and sets a
 * ConnectClickListener. Any other kind binds Card into editable CardViewHolder rows: it picks icon
 * and text colour by suit, attaches a duplicate check on focus loss, and sets the keyboard action
 * to Next except on the last row.
 */
package ui.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.ralranor.infinity2.R;

import app.core.AppState;
import model.Card;
import model.DeviceInfo;
import app.ble.ServiceFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 0 lists devices, so items must hold DeviceInfo. Any other kind lists cards, so items must
 * hold Card. A mismatch fails on the casts during binding.
 */
public final class DeviceListAdapter extends RecyclerView.Adapter {

    /**
     * The list passed in is stored as is, so changes made to it elsewhere show after
     * notifyChanged.
     */
    public final List      items;

    public final Context   context;

    /**
     * viewType is never consulted, so every row of one adapter uses the layout chosen by kind.
     */
    public final int kind;

    public DeviceListAdapter( final ArrayList items, final Context context , final int kind) {

        super();
        this.kind    = kind;
        this.items   = items;
        this.context = context;

    }

    @Override
    public final int getItemCount() {

        switch (kind){
            case 0:
                    return items.size();
            default:
                    return items.size();
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        switch (kind){
            case 0: {

                    final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bluetooh, parent, false);

                    return new BleViewHolder(view);
            }
            default: {
                    final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_dcard, parent, false);

                    return new CardViewHolder(view);
            }
        }

    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (kind){
            case 0: {

                    final BleViewHolder item    = (BleViewHolder) holder;
                    final DeviceInfo device = (DeviceInfo) items.get(position);

                    final String name = device.name;

                    item.nameView.setText(name);

                    String mac = device.mac;

                    item.macView.setText(mac);
                    // Case-insensitive match against the single connected MAC decides green or
                    // grey; an empty connectedMac leaves every row grey.
                    boolean connected =   mac.equalsIgnoreCase(ServiceFlags.connectedMac);

                    item.statusLayout.setBackgroundResource(connected ?R.drawable.status_circle_green : R.drawable.status_circle_grey );

                    // A new listener per bind captures the device now at this position, so
                    // recycled rows never act on an earlier device.
                    final View.OnClickListener onClickListener=new ConnectClickListener(this, device);

                    item.bleLayout.setOnClickListener(onClickListener);

                    break;


            }
            default: {

                final CardViewHolder item    = (CardViewHolder) holder;
                final Card           card = (Card) items.get(position);

                int    color    ;
                int    resource  ;

                // "Diamantes" and "Corazones" take their colour from AppState.stateCode. "Picas",
                // "Trevoles" and any unknown suit take it from AppState.scanCount, and an unknown
                // suit also gets the pica icon.
                switch (card.suit){

                    case "Diamantes": color     = AppState.stateCode ;
                                    resource  = R.drawable.ic_diamante ;break;

                    case "Picas":     color     = AppState.scanCount ;
                                    resource  = R.drawable.ic_pica; break;

                    case "Corazones": color     = AppState.stateCode;
                                    resource  = R.drawable.ic_corazon ; break;

                    case "Trevoles":  color     = AppState.scanCount ;
                                    resource  = R.drawable.ic_trevol; break;

                    default:        color     = AppState.scanCount ;
                        resource  = R.drawable.ic_pica; break;
                }

                item.icon.setImageResource(resource);
                // setTextColor reads the int as an ARGB colour.
                item.valueView.setTextColor(color);
                item.valueView.setText(card.value);

                // Must come before setText below, which fires the row's watcher and writes into
                // the queue at this index.
                item.position = position;

                String inputText = card.text ;

                // The watcher writes this same text back into the card, so the queue is unchanged.
                item.inputField.setText(inputText);
                // setOnFocusChangeListener replaces the previous listener, so a rebound row holds
                // only one, bound to this adapter and holder.
                item.inputField.setOnFocusChangeListener(new DeckFocusListener(this, item));

                //
                // Set actions available
                //

                int lastIndex = items.size() -1;

                int id_action = EditorInfo.IME_ACTION_NEXT ;

                // With 4 cards, lastIndex is 3: rows 0 to 2 get Next and a visible separator, and
                // row 3 gets Done with the separator hidden. The else branch resets a recycled row
                // that was last before.
                if (position == lastIndex ) {

                    item.separator.setVisibility(View.INVISIBLE);
                    id_action = EditorInfo.IME_ACTION_DONE;
                }
                else {
                    item.separator.setVisibility(View.VISIBLE);
                }

                item.inputField.setImeOptions(id_action);
                break;

            }

        }


    }

}
