/*
 * Drives the calculator through its real keys on a Main started from Splash with a stored session.
 * It checks what the display shows after key sequences and that a long expression lowers the
 * display's text size until it fits. The fixed screen qualifiers and native graphics give the
 * display a real width and real text measurement, which the shrink check relies on.
 */
package com.ralranor.infinity2.calculator;

import android.util.TypedValue;

import com.ralranor.infinity2.view.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The keys build the expression, "=" evaluates it, the display text shrinks to fit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CalculatorTest {
    private Main main;

    @Before
    public void startMain() throws Exception {
        // storedUser resets the static state before writing the session, so each test here begins
        // from the same stored preferences.
        Calc.storedUser(true);
        main = Calc.start();
    }

    @Test
    public void keysBuildTheExpressionAndEqualsEvaluatesIt() {
        Calc.keys(main, "12+3*2");
        assertEquals("12+3×2", Calc.shown(main));
        Calc.keys(main, "=");
        assertEquals("18", Calc.shown(main));

        Calc.keys(main, "C7/2=");
        assertEquals("3.5", Calc.shown(main));
        Calc.keys(main, "C5/0=");
        assertEquals("0", Calc.shown(main));

        // +/-, the separator, a replaced operator, C
        Calc.keys(main, "C1.5n");
        assertEquals("-1.5", Calc.shown(main));
        // Worked: on "-1.5", the keys "+", "-" and "*" each replace the previous operator, leaving
        // "-1.5×4", which "=" turns into -6.
        Calc.keys(main, "+-*4=");
        assertEquals("-6", Calc.shown(main));
        Calc.keys(main, "C");
        assertEquals("0", Calc.shown(main));
    }

    @Test
    public void longTextShrinksToFit() {
        float full = main.display.getTextSize();
        Calc.keys(main, "1234567890+1234567890+12345");
        float shrunk = main.display.getTextSize();
        assertTrue("text size " + full + " -> " + shrunk, shrunk < full);
        // Shrinking alone is not enough: the measured width of the shown text must fit inside the
        // display's width minus its padding.
        float width = main.display.getPaint().measureText(Calc.shown(main));
        assertTrue(width <= main.display.getWidth() - main.display.getPaddingLeft() - main.display.getPaddingRight());
    }
}
