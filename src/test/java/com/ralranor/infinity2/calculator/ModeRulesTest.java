/*
 * Checks the rules around the hidden modes. A hold of at least 500 ms on C, the sign key, %, ÷ or
 * = enters or leaves a mode, and only the newest mode's mark shows. Pulse settings for the device
 * change only when the services are ready. The file also covers what C and "=" do inside a mode,
 * timer rounding through the static formatMilliseconds and timerText, and the keys that choose a
 * card. Each test gets a fresh Main from @Before.
 */
package com.ralranor.infinity2.calculator;

import android.view.View;

import com.ralranor.infinity2.view.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ble.ServiceFlags;
import app.core.AppState;
import model.Card;
import model.GameMode;
import model.PulseMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mode entry and exit rules, timer rounding and the card keys. */
@RunWith(RobolectricTestRunner.class)
public class ModeRulesTest {
    private Main main;

    @Before
    public void startMain() throws Exception {
        Calc.storedUser(true);
        main = Calc.start();
    }

    @Test
    public void aModeNeedsHalfASecondAndOnlyOneMarkShows() {
        Calc.keys(main, "12");
        // 499 ms is below the threshold, so this counts as a plain C: "12" becomes "0" and no mode
        // starts.
        Calc.press(main.btnClear, 499);
        assertEquals("0", Calc.shown(main));
        assertEquals(GameMode.none, AppState.game.mode);
        assertEquals(View.INVISIBLE, main.markClear.getVisibility());
        // 500 ms is enough, so the threshold is inclusive.
        Calc.press(main.btnClear, 500);
        assertEquals(View.VISIBLE, main.markClear.getVisibility());
        // Entering card mode hides the force mark, so only one mark shows.
        Calc.hold(main.btnDivisor);
        assertEquals(View.INVISIBLE, main.markClear.getVisibility());
        assertEquals(View.VISIBLE, main.markDivision.getVisibility());
        assertEquals(Boolean.FALSE, AppState.game.devicePulses);   // no device: nothing to send
        assertEquals(PulseMode.NOTHING, AppState.bleHelper.pulseMode);
    }

    @Test
    public void withTheDeviceReadyAModeSetsItsPulsesAndEqualsHeldResets() {
        // Each hold replaces the previous pulse mode rather than adding to it; holding = is the
        // exit that clears both pulses and devicePulses.
        ServiceFlags.servicesReady = true;
        Calc.hold(main.btnClear);
        assertEquals(PulseMode.FORCE, AppState.bleHelper.pulseMode);
        assertEquals(Boolean.TRUE, AppState.game.devicePulses);
        assertTrue(AppState.bleHelper.freeForce);
        Calc.hold(main.btnPercentage);
        assertEquals(PulseMode.TIMER, AppState.bleHelper.pulseMode);
        Calc.hold(main.btnEquals);
        assertEquals(PulseMode.NOTHING, AppState.bleHelper.pulseMode);
        assertEquals(Boolean.FALSE, AppState.game.devicePulses);
    }

    @Test
    public void clearInsideForceModeKeepsTheStoredNumber() {
        Calc.hold(main.btnClear);
        // Traced: "42=" stores 42 in force mode, C does not drop it, and the second "=" shows it.
        Calc.keys(main, "42=C=");
        assertEquals("42", Calc.shown(main));
    }

    @Test
    public void mindTakesTheNumberOnTheDisplay() {
        Calc.hold(main.btnOperator);
        // After "4+4=" the display shows 8, then C and 7 replace it, so the number held is 7, not
        // 8.
        Calc.keys(main, "4+4=C7=");
        assertEquals("7", Calc.shown(main));
        assertEquals("7", main.mindNumber);
    }

    @Test
    public void timerWithoutAStopCalculates() {
        Calc.hold(main.btnPercentage);
        // One touch starts the timer; with no second touch, "=" evaluates normally and the mode
        // ends.
        Calc.press(main.display, 50);
        Calc.keys(main, "2+3=");
        assertEquals("5", Calc.shown(main));
        assertEquals(GameMode.none, AppState.game.mode);
    }

    @Test
    public void timerRoundsUpToHundredthsThenHalfUpToTenths() {
        // Worked: 1249 ms rounds up to 1.25 s, then half-up to 1.3; 1240 gives 1.24, then 1.2;
        // 1001 gives 1.01, then 1.0; 61 gives 0.07, then 0.1, written with the comma.
        Main.formatMilliseconds(1249);
        assertEquals("1.3", Main.timerText);
        Main.formatMilliseconds(1240);
        assertEquals("1.2", Main.timerText);
        Main.formatMilliseconds(1001);
        assertEquals("1.0", Main.timerText);
        Main.decimalSeparator = ",";
        Main.formatMilliseconds(61);
        assertEquals("0,1", Main.timerText);
    }

    @Test
    public void cardKeysPickFaceCardsAndSuits() {
        for (Object o : AppState.queue) {
            Card card = (Card) o;
            if (card.value.equals("J") && card.suit.equals("Trevoles")) {
                card.text = "Jack";
            }
        }
        Calc.hold(main.btnDivisor);
        // After the display tap one key picks the value and one the suit: here C gives J and *
        // gives Trevoles.
        Calc.tap(main.display);
        Calc.keys(main, "C*=");
        assertTrue(Calc.shown(main), Calc.shown(main).matches("Jack\\.\\d\\d"));

        // a card without a text: "=" calculates
        Calc.hold(main.btnDivisor);
        Calc.tap(main.display);
        // "%" picks K and "-" the suit "-"; that card has no text.
        Calc.keys(main, "%-");
        assertEquals("K", Main.cardValue);
        assertEquals("-", Main.cardSuit);
        Calc.keys(main, "2");
        // The "-" also went into the expression as an operator on "0", so the typed 2 follows it.
        assertEquals("0-2", Calc.shown(main));
        Calc.keys(main, "=");
        assertEquals("-2", Calc.shown(main));
    }
}
