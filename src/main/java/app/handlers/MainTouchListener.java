/*
 * Handles raw touches on the main screen's buttons and display, with `mode` selecting the view.
 * Most digit keys only turn button feedback off when a press starts during manual card entry.
 * Several keys consume the press and report its times to `Main.handleTouch`. The decimal key tells
 * a short tap from a hold by means of a delayed runnable. The display starts hold timing in the
 * mind game or toggles the stopwatch fields in the timer game.
 */
package app.handlers;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.core.AppState;
import model.GameMode;
import com.ralranor.infinity2.view.Main;

public final class MainTouchListener implements View.OnTouchListener {
    public final Main main;
    public final int mode;

    public MainTouchListener(Main main, int mode) {
        this.mode = mode;
        this.main = main;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Main main = this.main;
        // `z` changes only in the timer branch of mode 13, where it becomes the new running state.
        boolean z = true;
        switch (this.mode) {
            case 0:
                // The condition matches the click listener's card-entry test, so feedback goes off
                // on the press that is about to record a card value.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && AppState.game.mode == GameMode.cards && main.cardsMode && Main.cardValue.isEmpty()) {
                    main.setButtonsFeedback(Boolean.FALSE);
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // and its click listener still run.
                return false;
            case 1:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && AppState.game.mode == GameMode.cards && main.cardsMode && Main.cardValue.isEmpty()) {
                    main.setButtonsFeedback(Boolean.FALSE);
                }
                return false;
            case 2:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && AppState.game.mode == GameMode.cards && main.cardsMode && Main.cardValue.isEmpty()) {
                    main.setButtonsFeedback(Boolean.FALSE);
                }
                return false;
            case 3:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && AppState.game.mode == GameMode.cards && main.cardsMode && Main.cardValue.isEmpty()) {
                    main.setButtonsFeedback(Boolean.FALSE);
                }
                return false;
            case 4:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && AppState.game.mode == GameMode.cards && main.cardsMode && Main.cardValue.isEmpty()) {
                    main.setButtonsFeedback(Boolean.FALSE);
                }
                return false;
            case 5:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && AppState.game.mode == GameMode.cards && main.cardsMode && Main.cardValue.isEmpty()) {
                    main.setButtonsFeedback(Boolean.FALSE);
                }
                return false;
            case 6:
                int action = motionEvent.getAction();
                // Returning true for `ACTION_DOWN` (0) is what lets the later `ACTION_UP` (1)
                // arrive; moves and cancels return false and are not reported.
                if (action == 0) {
                    return true;
                }
                if (action != 1) {
                    return false;
                }
                // Event time and down time both come from the same uptime clock in milliseconds,
                // so their difference is the press length, e.g. 1500 − 1200 = 300 ms.
                main.handleTouch((TextView) view, motionEvent.getEventTime(), motionEvent.getDownTime());
                return true;
            case 7:
                int action2 = motionEvent.getAction();
                if (action2 == 0) {
                    return true;
                }
                if (action2 != 1) {
                    return false;
                }
                main.handleTouch((TextView) view, motionEvent.getEventTime(), motionEvent.getDownTime());
                return true;
            case 8:
                int action3 = motionEvent.getAction();
                if (action3 == 0) {
                    return true;
                }
                if (action3 != 1) {
                    return false;
                }
                main.handleTouch((TextView) view, motionEvent.getEventTime(), motionEvent.getDownTime());
                return true;
            case 9:
                int action4 = motionEvent.getAction();
                if (action4 == 0) {
                    return true;
                }
                if (action4 != 1) {
                    return false;
                }
                main.handleTouch((TextView) view, motionEvent.getEventTime(), motionEvent.getDownTime());
                return true;
            case 10:
                int action5 = motionEvent.getAction();
                // `timerDelay` is both the delay before `firstRunnable` runs and the threshold
                // that separates a hold from a short tap on release.
                long j = main.timerDelay;
                if (action5 == 0) {
                    main.lastClickTime = System.currentTimeMillis();
                    main.handlerOne.postDelayed(main.firstRunnable, j);
                    return true;
                } else if (action5 != 1) {
                    return false;
                } else if (System.currentTimeMillis() - main.lastClickTime >= j) {
                    return true;
                } else {
                    // Short tap: insert the decimal separator
                    main.handlerOne.removeCallbacks(main.firstRunnable);
                    Log.d("CALCULATOR", "Click '.' ");
                    String str = Main.decimalSeparator;
                    // A display showing only "0" takes the separator directly, e.g. "0" becomes
                    // "0," when the separator is a comma.
                    if (main.display.getText().toString().equals("0")) {
                        Log.d("COMMA", "DISPLAY 0");
                        main.operatorPending = false;
                        main.display.append(str);
                        return true;
                    }
                    Log.d("COMMA", "DISPLAY != 0");
                    if (!Main.isOperator("" + main.display.getText().charAt(main.display.getText().length() - 1))) {
                        Log.d("COMMA", "inside if - last character NO ES OPERATOR");
                        String lastOperand = Main.lastOperand(main.display.getText().toString());
                        // Each operand gets at most one separator: nothing is added when the
                        // operand from `Main.lastOperand` already contains one or ends in an
                        // operator.
                        if (Main.isOperator(String.valueOf(lastOperand.charAt(lastOperand.length() - 1))) || lastOperand.lastIndexOf(Main.decimalSeparator) != -1) {
                            return true;
                        }
                        main.display.append(str);
                        main.lastButton = str;
                        return true;
                    }
                    TextView textView = main.display;
                    // After an operator a leading zero is added, e.g. "12+" becomes "12+0," with a
                    // comma separator.
                    textView.append("0" + str);
                    return true;
                }
            case 11:
                int action6 = motionEvent.getAction();
                if (action6 == 0) {
                    return true;
                }
                if (action6 != 1) {
                    return false;
                }
                main.handleTouch((TextView) view, motionEvent.getEventTime(), motionEvent.getDownTime());
                return true;
            case 12:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && AppState.game.mode == GameMode.cards && main.cardsMode && Main.cardValue.isEmpty()) {
                    main.setButtonsFeedback(Boolean.FALSE);
                }
                return false;
            case 13:
                int action7 = motionEvent.getAction();
                if (action7 == 0) {
                    Log.e("display", "press - " + AppState.game.mode);
                    main.lastClickTime = System.currentTimeMillis();
                    // `mindPending` gates the hold runnable, so `secondRunnable` is posted at most
                    // once until `mindPending` is set true again.
                    if (AppState.game.mode == GameMode.mind) {
                        Log.e("display", "in");
                        if (main.mindPending) {
                            main.mindPending = Boolean.FALSE;
                            Log.e("display", "is mind OK");
                            main.handlerTwo.postDelayed(main.secondRunnable, main.holdDelayLong);
                        }
                    }
                    if (AppState.game.mode == GameMode.timer) {
                        Log.d("do_wild_mode", "doTimer");
                        boolean running = main.timerRunning;
                        long currentTimeMillis = System.currentTimeMillis();
                        // Each press toggles the stopwatch. Example: presses at 1000 ms and 4000
                        // ms leave `timerStart` at 1000, `timerEnd` at 4000 and `timerRunning`
                        // false.
                        if (running) {
                            main.timerEnd = currentTimeMillis;
                            Log.d("do_wild_mode", "timer - S T O P");
                            z = false;
                        } else {
                            main.timerStart = currentTimeMillis;
                            Log.d("do_wild_mode", "timer - START");
                        }
                        main.timerRunning = z;
                    }
                } else if (action7 == 1) {
                    Log.e("display", "release");
                    System.currentTimeMillis();
                    if (AppState.game.mode == GameMode.mind) {
                        Log.e("display", "out");
                    }
                }
                // The display never consumes its events here, so any click listener on it still
                // fires.
                return false;
            case 14:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && AppState.game.mode == GameMode.cards && main.cardsMode && Main.cardValue.isEmpty()) {
                    main.setButtonsFeedback(Boolean.FALSE);
                }
                return false;
            case 15:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && AppState.game.mode == GameMode.cards && main.cardsMode && Main.cardValue.isEmpty()) {
                    main.setButtonsFeedback(Boolean.FALSE);
                }
                return false;
            // Any mode outside 0 to 15 gets the same feedback-only handling as the digit keys.
            default:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && AppState.game.mode == GameMode.cards && main.cardsMode && Main.cardValue.isEmpty()) {
                    main.setButtonsFeedback(Boolean.FALSE);
                }
                return false;
        }
    }
}
