/*
 * Turns the drawer's separator switch off and on again, checking the comma key's label and the
 * display each time. The check is repeated after newProcess, so the setting has to be stored and
 * read back at start.
 */
package com.ralranor.infinity2.calculator;

import android.view.View;

import com.ralranor.infinity2.view.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The drawer's separator switch turned off gives "," on the key and in results, also on the next start. */
@RunWith(RobolectricTestRunner.class)
public class SeparatorTest {

    @Test
    public void switchOffGivesCommaAndIsKeptAcrossStarts() throws Exception {
        Calc.storedUser(true);
        Main main = Calc.start();
        Calc.openDrawer(main);
        assertEquals(View.VISIBLE, main.navigationView.getVisibility());
        // Checked is the "." setting the app starts with.
        assertTrue(Main.dotSwitch.isChecked());
        Main.dotSwitch.performClick();
        assertEquals(",", main.btnComma.getText().toString());
        Calc.keys(main, "C7/2=");
        assertEquals("3,5", Calc.shown(main));
        // A fraction typed after the switch is also shown with a comma: 1.5+1 gives 2,5.
        Calc.keys(main, "C1.5+1=");
        assertEquals("2,5", Calc.shown(main));

        Calc.newProcess();
        main = Calc.start();
        assertFalse(Main.dotSwitch.isChecked());
        assertEquals(",", main.btnComma.getText().toString());
        Calc.keys(main, "C7/2=");
        assertEquals("3,5", Calc.shown(main));

        // switched on again: back to "."
        Main.dotSwitch.performClick();
        Calc.keys(main, "C7/2=");
        assertEquals("3.5", Calc.shown(main));
        assertEquals(".", main.btnComma.getText().toString());
    }
}
