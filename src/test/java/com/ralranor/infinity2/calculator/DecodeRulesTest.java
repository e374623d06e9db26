/*
 * Checks how pulse counts from the device become digits and cards. force() loads the static
 * bleHelper.forceValues, runs Main.decodeForceMessages and returns the static forceSequence. Free
 * force copies readable digits to the display only while freeForce is on. The card test holds the
 * division key to enter card mode, feeds cardValues and presses "=".
 */
package com.ralranor.infinity2.calculator;

import com.ralranor.infinity2.view.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.ble.ServiceFlags;
import app.core.AppState;
import model.Card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Decoding of the device's pulse values: force digits (decodeForceMessages, free force) and cards. */
@RunWith(RobolectricTestRunner.class)
public class DecodeRulesTest {

    /**
     * Clears first because forceValues is static and keeps its contents between calls.
     */
    private static String force(Integer... values) {
        AppState.bleHelper.forceValues.clear();
        AppState.bleHelper.forceValues.addAll(Arrays.asList(values));
        Main.decodeForceMessages();
        return Main.forceSequence;
    }

    @Test
    public void forceGroupsDecodeToDigits() {
        // Groups are split at 3 and each group gives one digit, as the next line shows: [1]→1
        // through [1,1,1,1]→4, [2]→5, [2,1]→6 through [2,1,1,1,1]→9, and [1,2]→0.
        assertEquals("12", force(1, 3, 1, 1));
        assertEquals("1234567890", force(1, 3, 1, 1, 3, 1, 1, 1, 3, 1, 1, 1, 1, 3, 2, 3, 2, 1, 3, 2, 1, 1, 3,
                2, 1, 1, 1, 3, 2, 1, 1, 1, 1, 3, 1, 2));
        // With no values the sequence is the word "empty" rather than a digit string.
        assertEquals("empty", force());
        assertEquals("1-1", force(1, 3));       // a trailing separator adds an unreadable group
        assertEquals("-1", force(1, 1, 1, 1, 1));
    }

    @Test
    public void freeForceShowsTheReadableDigits() throws Exception {
        Calc.storedUser(true);
        Main main = Calc.start();
        // freeForce is a static flag; with it on, readable digits go to the display, and an empty
        // sequence shows "0".
        AppState.bleHelper.freeForce = true;
        force(1, 3, 3, 2);
        Main.handleFreeForce();
        Calc.idle(10);
        assertEquals("15", Calc.shown(main));
        force();
        Main.handleFreeForce();
        Calc.idle(10);
        assertEquals("0", Calc.shown(main));
        // With freeForce off, handleFreeForce leaves the display at "0" even for a readable group.
        AppState.bleHelper.freeForce = false;
        force(1, 1);
        Main.handleFreeForce();
        Calc.idle(10);
        assertEquals("0", Calc.shown(main));
    }

    private static void text(String value, String suit, String text) {
        for (Object o : AppState.queue) {
            Card card = (Card) o;
            if (card.value.equals(value) && card.suit.equals(suit)) {
                card.text = text;
            }
        }
    }

    @Test
    public void cardPulsesChooseValueAndSuit() throws Exception {
        Calc.storedUser(true);
        Main main = Calc.start();
        // Set before the holds, so card mode is entered as it is with a ready device.
        ServiceFlags.servicesReady = true;
        text("Q", "Corazones", "Queen");
        text("6", "Picas", "Six");
        text("10", "Diamantes", "Ten");

        // Each pulse list picks a value and a suit; in order they match Q of Corazones, 6 of Picas
        // and 10 of Diamantes, whose texts were set above.
        Integer[][] pulses = {{1, 3, 1, 1, 3, 1, 1}, {2, 1, 3, 1}, {1, 3, 1, 2, 3, 1, 1, 1, 1}};
        String[] shown = {"Queen", "Six", "Ten"};
        for (int i = 0; i < pulses.length; i++) {
            Calc.hold(main.btnDivisor);
            AppState.bleHelper.cardValues.addAll(Arrays.asList(pulses[i]));
            Calc.keys(main, "=");
            // The suffix after the point varies, so only its two-digit form is checked; the read
            // pulses must be consumed.
            assertTrue(Calc.shown(main), Calc.shown(main).matches(shown[i] + "\\.\\d\\d"));
            assertTrue(AppState.bleHelper.cardValues.isEmpty());
        }

        // three separators: nothing is read, "=" calculates
        Calc.hold(main.btnDivisor);
        // With three separators no group is readable, so "=" evaluates the typed 2×3 as usual.
        AppState.bleHelper.cardValues.addAll(Arrays.asList(1, 3, 1, 3, 1, 3, 1));
        Calc.keys(main, "2*3=");
        assertEquals("6", Calc.shown(main));
    }
}
