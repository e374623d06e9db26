/*
 * Opens the deck-order screen through the drawer and checks its 52 card rows: value letters, suit
 * icons in blocks of 13, and a toast when a typed text repeats another card's text regardless of
 * case. It also checks that pausing saves the texts to preferences, that a new start reads them
 * back, and that the clear-all dialog blanks every row. Rows are found by a recursive walk of the
 * deck list by view id, so each list follows layout order.
 */
package com.ralranor.infinity2.calculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.DeckOrder;
import com.ralranor.infinity2.view.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deck's 52 cards with suit icons; typed texts are kept and saved, duplicates warned, clear all blanks. */
@RunWith(RobolectricTestRunner.class)
public class DeckOrderTest {

    /**
     * Depth-first with the parent before its children, so matches come out in layout order; a
     * matching view is still searched below.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Searches only under deckList, so views with the same id elsewhere on the screen are not
     * counted.
     */
    private static List<View> all(DeckOrder deck, int id) {
        List<View> out = new ArrayList<>();
        collect(deck.deckList, id, out);
        return out;
    }

    @Test
    public void cardTextsAreKeptSavedCheckedAndCleared() throws Exception {
        Calc.storedUser(true);
        Main main = Calc.start();
        Calc.openDrawer(main);
        Calc.drawerRow(main, "Deck order").performClick();
        // The drawer row only records an intent; DeckOrder is built here from that intent, since
        // Robolectric does not launch started activities itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<DeckOrder> controller = Robolectric.buildActivity(DeckOrder.class, intent).setup();
        DeckOrder deck = controller.get();

        List<View> inputs = all(deck, R.id.et_card_input);
        List<View> icons = all(deck, R.id.card_icon);
        List<View> values = all(deck, R.id.card_value);
        assertEquals(52, inputs.size());
        assertEquals("A", ((TextView) values.get(0)).getText().toString());
        assertEquals("K", ((TextView) values.get(51)).getText().toString());
        // Index i / 13 picks the icon: cards 0 to 12 get the first suit, card 13 the second, card
        // 51 the fourth.
        int[] suits = {R.drawable.ic_pica, R.drawable.ic_corazon, R.drawable.ic_trevol, R.drawable.ic_diamante};
        for (int i = 0; i < 52; i++) {
            assertEquals(suits[i / 13], shadowOf(((ImageView) icons.get(i)).getDrawable()).getCreatedFromResId());
        }

        EditText first = (EditText) inputs.get(0);
        EditText second = (EditText) inputs.get(1);
        EditText third = (EditText) inputs.get(2);
        first.requestFocus();
        first.setText("Ace");
        second.requestFocus();
        // The duplicate warning appears when focus leaves a field; "Ace" alone repeats nothing, so
        // no warning yet.
        assertNotEquals(deck.getString(R.string.deck_used), ShadowToast.getTextOfLatestToast());
        second.setText("ace");
        third.requestFocus();
        assertEquals(deck.getString(R.string.deck_used), ShadowToast.getTextOfLatestToast());
        // The repeated text stays in its field; only a toast warns.
        assertEquals("ace", second.getText().toString());
        second.setText("");
        // AppState.queue holds the Card behind each row, so index 1 follows the second field as
        // soon as it is emptied.
        assertEquals("", ((model.Card) app.core.AppState.queue.get(1)).text);

        // Pausing writes the cards to preferences; key mcard_0 holds JSON that contains the first
        // card's text in quotes.
        controller.pause();
        assertTrue(Calc.prefs().getString("mcard_0", ""), Calc.prefs().getString("mcard_0", "").contains("\"Ace\""));
        controller.resume();

        // on the next start the deck comes back with the text
        Calc.newProcess();
        main = Calc.start();
        assertEquals("Ace", ((model.Card) app.core.AppState.queue.get(0)).text);

        // deck still refers to the first DeckOrder, which stays usable after the new Main starts.
        deck.findViewById(R.id.btn_deck_clear).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(deck.getString(R.string.deck_clear_message), shadowOf(dialog).getMessage().toString());
        // Confirming blanks each field and rewrites the stored JSON with an empty text; the idle
        // lets posted work run first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calc.idle(100);
        for (View input : all(deck, R.id.et_card_input)) {
            assertEquals("", ((EditText) input).getText().toString());
        }
        assertTrue(Calc.prefs().getString("mcard_0", "").contains("\"text\":\"\""));
    }
}
