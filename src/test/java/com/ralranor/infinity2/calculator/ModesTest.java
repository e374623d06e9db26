/*
 * Plays each hidden mode without the device: a hold enters a mode and shows its mark, then "="
 * gives the trick's result and hides the mark. @Before stores vibration as on, together with its
 * timings, before starting Main, so the mind mode's vibrations use those stored values. The timer
 * test instruments the handler package so that its clock follows the looper's clock.
 */
package com.ralranor.infinity2.calculator;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.google.gson.Gson;
import com.ralranor.infinity2.view.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.AppState;
import model.Card;
import model.DataStore;
import model.GameMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The modes without the device: a long press enters a mode (its mark shows), "=" gives the trick's result. */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {
    private Main main;

    @Before
    public void startMain() throws Exception {
        Calc.storedUser(true);
        // vibration timings stored by an earlier run
        Calc.prefs().edit().putBoolean("vibration", true)
                .putString("vSettings", new Gson().toJson(new DataStore("20", "60", "450", "20", "700")))
                .commit();
        // Started only after the preferences are written, so Main reads the vibration settings at
        // start.
        main = Calc.start();
    }

    @Test
    public void forceModeShowsTheForcedNumber() {
        Calc.hold(main.btnClear);
        assertEquals(View.VISIBLE, main.markClear.getVisibility());
        // The first "=" stores 42 and shows 0; the second reveals the stored number and ends the
        // mode.
        Calc.keys(main, "42=");
        assertEquals("0", Calc.shown(main));
        Calc.keys(main, "=");
        assertEquals("42", Calc.shown(main));
        assertEquals(View.INVISIBLE, main.markClear.getVisibility());

        Calc.hold(main.btnClear);
        // In a second round the first "=" already shows 1234 instead of 7 and ends the mode.
        Calc.keys(main, "3+4=");
        assertEquals("1234", Calc.shown(main));
        assertEquals(View.INVISIBLE, main.markClear.getVisibility());
    }

    @Test
    public void mindModeShowsTheResultAndHoldingTheDisplayVibratesIt() throws Exception {
        Calc.hold(main.btnOperator);
        assertEquals(View.VISIBLE, main.markOperator.getVisibility());
        Calc.keys(main, "2+3=");
        assertEquals("5", Calc.shown(main));

        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // A short touch on the display with 5 held; after 1500 ms the vibrator reports 500 ms and
        // the mark is hidden.
        Calc.press(main.display, 50);
        Calc.idle(1500);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        assertEquals(View.INVISIBLE, main.markOperator.getVisibility());
        // No new vibration up to 699 ms later; the digit pattern begins only at the 700th.
        Calc.idle(699);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        Calc.idle(1);
        // 5 is one long pulse of the stored 450 ms, played on its own thread
        for (int i = 0; i < 200 && !main.mindNumber.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("", main.mindNumber);
        assertEquals(450, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    @Config(instrumentedPackages = "app.handlers") // the touch handler reads System.currentTimeMillis: follow the looper's clock
    public void timerModeShowsTheSecondsBetweenTwoTouches() {
        // Worked: two touches 2750 ms apart give 2.75 s, which rounds half-up to 2.8.
        Calc.hold(main.btnPercentage);
        assertEquals(View.VISIBLE, main.markPercentage.getVisibility());
        Calc.press(main.display, 50);
        Calc.idle(2750);
        Calc.press(main.display, 50);
        Calc.keys(main, "=");
        assertEquals("2.8", Calc.shown(main));
        assertEquals(View.INVISIBLE, main.markPercentage.getVisibility());
    }

    @Test
    public void cardsModeShowsTheChosenCardsText() {
        for (Object o : AppState.queue) {
            Card card = (Card) o;
            if (card.value.equals("7") && card.suit.equals("Picas")) {
                card.text = "Lucky";
            }
        }
        Calc.hold(main.btnDivisor);
        assertEquals(View.VISIBLE, main.markDivision.getVisibility());
        Calc.tap(main.display);
        // "7" picks the value and "+" the suit, matching the card given "Lucky"; the suffix after
        // the point runs from 01 to 18.
        Calc.keys(main, "7+=");
        assertTrue(Calc.shown(main), Calc.shown(main).matches("Lucky\\.(0[1-9]|1[0-8])"));
        assertEquals(View.INVISIBLE, main.markDivision.getVisibility());
    }

    @Test
    public void longPressOnEqualsLeavesAnyMode() {
        // For each mode key in turn, holding = afterwards must clear the mode and all four marks,
        // and plain calculating must work again.
        for (View modeKey : new View[]{main.btnClear, main.btnOperator, main.btnPercentage, main.btnDivisor}) {
            Calc.hold(modeKey);
            Calc.hold(main.btnEquals);
            assertEquals(GameMode.none, AppState.game.mode);
            for (View mark : new View[]{main.markClear, main.markOperator, main.markPercentage, main.markDivision}) {
                assertEquals(View.INVISIBLE, mark.getVisibility());
            }
            Calc.keys(main, "C2+2=");
            assertEquals("4", Calc.shown(main));
        }
    }
}
