/*
 * Copies the row's EditText content into the Card at the holder's current position in
 * AppState.queue on each text change. This keeps the shared queue matching what is typed.
 */
package ui.device;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.AppState;
import model.Card;

public final class CardTextWatcher implements TextWatcher {

    /**
     * holder.position is read on every change, so after recycling the watcher writes to whichever
     * card the row is now bound to.
     */
    public final CardViewHolder holder;

    public CardTextWatcher(final CardViewHolder holder) { this.holder = holder; }
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        // An empty field is written back too, so clearing the field blanks the card.
        final String text = holder.inputField.getText().toString();

        ((Card) AppState.queue.get(holder.position)).text = text;

    }

    @Override
    public final void afterTextChanged(final Editable s) { }

}
