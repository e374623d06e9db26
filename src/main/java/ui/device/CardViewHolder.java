/*
 * Holds the views of one card row and the index of the card it shows. The single CardTextWatcher
 * attached here reads that index to decide which queue entry to update.
 */
package ui.device;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralranor.infinity2.R;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder{

    public final RelativeLayout separator;
    public final ImageView      icon;
    public final TextView       valueView;
    public final EditText       inputField;

    /**
     * The adapter sets this on each bind before replacing the field's text. That order matters
     * because setText fires the watcher, which writes into AppState.queue at this index; a stale
     * index would overwrite another card.
     */
    public int position;

    public CardViewHolder(final View view) {

        super(view);

        separator  = (RelativeLayout) view.findViewById(R.id.dcard_separator);
        icon       = (ImageView) view.findViewById(R.id.card_icon);
        valueView  = (TextView) view.findViewById(R.id.card_value);
        inputField = (EditText) view.findViewById(R.id.et_card_input);
        // Added once per row, so rebinding a recycled row adds no further watcher.
        inputField.addTextChangedListener(new CardTextWatcher(this));

    }

}
