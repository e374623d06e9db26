/*
 * When a card's field loses focus, checks whether its text already appears on another card in
 * AppState.queue, ignoring case. If it does, a long toast warns the user, but the text is kept as
 * typed.
 */
package ui.device;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ralranor.infinity2.R;

import app.core.AppState;
import model.Card;

import java.util.ArrayList;

public final class DeckFocusListener implements View.OnFocusChangeListener {

    public final DeviceListAdapter adapter;
    public final CardViewHolder     holder;

    public DeckFocusListener(final DeviceListAdapter adapter, final CardViewHolder holder) {

        this.adapter = adapter;
        this.holder  = holder;
    }

    @Override
    public final void onFocusChange(final View v,final boolean hasFocus) {

        if (!hasFocus) {

                    //
                    // Validate input
                    //

            final ArrayList queue = AppState.queue;

            // Reads the text from the queue rather than the field; CardTextWatcher has already
            // copied each keystroke there.
            final String text = ((Card)queue.get(holder.position)).text;

            final Boolean isUsed = dropDuplicate(text, holder.position, queue);

            if (isUsed) {

                //
                //  Show Toast
                //

                Context context = adapter.context;

                final String msg = context.getString(R.string.deck_used);

                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

            }
        }

    }

    // True when another card already holds the same text (ignoring case)
    private Boolean dropDuplicate(final String text, final int position, final ArrayList items) {

        // Blank text never counts as a duplicate, so any number of cards may stay empty.
        if (text.isEmpty()) {
            return false;
        }

        else {

            int count    = 0;

            // Scans the whole queue, skipping the card's own index. For example, texts
            // ["A","b","a"] checked at position 0 match at index 2, so the result is true.
            for (int index = 0; index < items.size(); index++) {

                if (index != position) {
                    final String suitText = ((Card) items.get(index)).text;

                    if (suitText.equalsIgnoreCase(text)) {

                        count = 1;
                    }
                }

            }

            return count != 0;
        }

    }

}
