package com.ralranor.infinity2.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralranor.infinity2.R;

import app.core.AppState;
import prefs.PrefsStore;
import ui.device.DeviceListAdapter;
import ui.device.DialogClickListener;
import ui.device.DismissClickListener;

/**
 * Editor of the texts of the 52 cards. The list is AppState.queue itself, because the row
 * listeners index AppState.queue with the row position.
 */
public class DeckOrder extends Activity implements View.OnClickListener {
    public DeviceListAdapter adapter;
    public RecyclerView deckList;
    public Button clearButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_order);

        deckList = findViewById(R.id.deck_list);
        clearButton = findViewById(R.id.btn_deck_clear);

        adapter = new DeviceListAdapter(AppState.queue, this, 1);
        deckList.setAdapter(adapter);
        clearButton.setOnClickListener(this);
    }

    /**
     * The rows only change the cards in memory, so the deck is saved whenever the screen is left.
     */
    @Override
    public final void onPause() {
        super.onPause();
        PrefsStore.saveCards(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_deck_clear) {
            // Kind 1 blanks every card, saves the deck and refreshes this list.
            AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogStyle));
            dialog.setTitle(getString(R.string.deck_clear_title));
            dialog.setMessage(getString(R.string.deck_clear_message));
            dialog.setPositiveButton(getString(R.string.btn_accept), new DialogClickListener(1, this));
            dialog.setNegativeButton(new DismissClickListener(2));
            dialog.show();
        }
    }
}
