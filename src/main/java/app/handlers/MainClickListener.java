/*
 * Routes taps on the main screen's keypad and display, with `mode` selecting the button. A digit
 * key either feeds the calculator through `handleButtonClick` or takes part in manual card entry.
 * During manual card entry, when no card value is chosen yet, it stores a value in the static
 * `Main.cardValue` and posts a `MainActionRunnable` 200 ms later. Suit keys record `Main.cardSuit`
 * once and still pass their symbol on. The display tap arms manual card entry by clearing both
 * static fields.
 */
package app.handlers;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.core.AppState;
import model.GameMode;
import com.ralranor.infinity2.view.Main;

public final class MainClickListener implements View.OnClickListener {
    public final Main main;
    public final int mode;

    public MainClickListener(Main main, int mode) {
        this.mode = mode;
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        Main main = this.main;
        switch (this.mode) {
            case 0:
                // Card entry applies only in a cards game with `cardsMode` on and an empty
                // `cardValue`; once a value is chosen, further digit taps go to the calculator as
                // usual.
                if (AppState.game.mode != GameMode.cards || !main.cardsMode || !Main.cardValue.isEmpty()) {
                    main.handleButtonClick("5");
                    return;
                }
                Main.cardValue = "5";
                // `new Handler()` binds to the calling thread's looper, the UI thread for a click.
                // The code number passed differs per key, for example 6 for the 5 key.
                new Handler().postDelayed(new MainActionRunnable(main, 6), 200);
                return;
            case 1:
                if (AppState.game.mode != GameMode.cards || !main.cardsMode || !Main.cardValue.isEmpty()) {
                    main.handleButtonClick("6");
                    return;
                }
                Main.cardValue = "6";
                new Handler().postDelayed(new MainActionRunnable(main, 13), 200);
                return;
            case 2:
                if (AppState.game.mode != GameMode.cards || !main.cardsMode || !Main.cardValue.isEmpty()) {
                    main.handleButtonClick("7");
                    return;
                }
                Main.cardValue = "7";
                new Handler().postDelayed(new MainActionRunnable(main, 14), 200);
                return;
            case 3:
                if (AppState.game.mode != GameMode.cards || !main.cardsMode || !Main.cardValue.isEmpty()) {
                    main.handleButtonClick("8");
                    return;
                }
                Main.cardValue = "8";
                new Handler().postDelayed(new MainActionRunnable(main, 5), 200);
                return;
            case 4:
                if (AppState.game.mode != GameMode.cards || !main.cardsMode || !Main.cardValue.isEmpty()) {
                    main.handleButtonClick("9");
                    return;
                }
                Main.cardValue = "9";
                new Handler().postDelayed(new MainActionRunnable(main, 8), 200);
                return;
            case 5:
                if (AppState.game.mode != GameMode.cards || !main.cardsMode || !Main.cardValue.isEmpty()) {
                    main.handleButtonClick("0");
                    return;
                }
                // This key sends "0" to the calculator but records the card value "10".
                Main.cardValue = "10";
                new Handler().postDelayed(new MainActionRunnable(main, 9), 200);
                return;
            case 6:
                // Only the first suit tap after arming sets `cardSuit` and turns button feedback
                // on; the symbol reaches `handleButtonClick` in every case.
                if (main.cardsMode && Main.cardSuit.isEmpty()) {
                    Main.cardSuit = "×";
                    main.setButtonsFeedback(Boolean.TRUE);
                }
                main.handleButtonClick("×");
                return;
            case 7:
                if (main.cardsMode && Main.cardSuit.isEmpty()) {
                    Main.cardSuit = "-";
                    main.setButtonsFeedback(Boolean.TRUE);
                }
                main.handleButtonClick("-");
                return;
            case 8:
                if (main.cardsMode && Main.cardSuit.isEmpty()) {
                    Main.cardSuit = "+";
                    main.setButtonsFeedback(Boolean.TRUE);
                }
                main.handleButtonClick("+");
                return;
            case 9:
                Log.e("display OnClick", "press - " + AppState.game.mode);
                // Outside a cards game the display tap only logs. Inside one it clears any earlier
                // card value and suit, so the next digit and suit taps build a new card.
                if (AppState.game.mode == GameMode.cards) {
                    main.cardsMode = Boolean.TRUE;
                    Main.cardValue = "";
                    Main.cardSuit = "";
                    Log.e("-- D E M O --", "MANUAL_CARDS MODE -> ");
                    return;
                }
                return;
            case 10:
                if (AppState.game.mode != GameMode.cards || !main.cardsMode || !Main.cardValue.isEmpty()) {
                    main.handleButtonClick("1");
                    return;
                }
                // The 1 key records the card value "A".
                Main.cardValue = "A";
                new Handler().postDelayed(new MainActionRunnable(main, 7), 200);
                return;
            case 11:
                if (AppState.game.mode != GameMode.cards || !main.cardsMode || !Main.cardValue.isEmpty()) {
                    main.handleButtonClick("2");
                    return;
                }
                Main.cardValue = "2";
                new Handler().postDelayed(new MainActionRunnable(main, 12), 200);
                return;
            case 12:
                if (AppState.game.mode != GameMode.cards || !main.cardsMode || !Main.cardValue.isEmpty()) {
                    main.handleButtonClick("3");
                    return;
                }
                Main.cardValue = "3";
                new Handler().postDelayed(new MainActionRunnable(main, 11), 200);
                return;
            // Every mode outside 0 to 12 lands here and acts as the 4 key.
            default:
                if (AppState.game.mode != GameMode.cards || !main.cardsMode || !Main.cardValue.isEmpty()) {
                    main.handleButtonClick("4");
                    return;
                }
                Main.cardValue = "4";
                new Handler().postDelayed(new MainActionRunnable(main, 10), 200);
                return;
        }
    }
}
