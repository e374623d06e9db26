/*
 * Drives Main against a simulated companion device to check the device side of four modes. Each
 * test holds one calculator button for 800 ms to pick a mode and asserts that mode's mark is
 * visible. It then acts on the device or keys in a sum, and reads the display through
 * DeviceHost.shown. setUp calls DeviceHost.newProcess, enables the shadow Bluetooth adapter and
 * has the device advertise, all before DeviceHost.connectedMain opens Main. The WorkerClock shadow
 * keeps the services' worker sleeps in step with the test thread.
 */
package com.ralranor.infinity2.device;

import android.view.View;

import com.ralranor.infinity2.view.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AppState;
import device.CompanionDevice;
import model.Card;

import static com.ralranor.infinity2.device.DeviceHost.MAC;
import static com.ralranor.infinity2.device.DeviceHost.adapter;
import static com.ralranor.infinity2.device.DeviceHost.press;
import static com.ralranor.infinity2.device.DeviceHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device halves of the force, mind, timer and cards modes, over the live link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerClock.class)
public class DeviceModesTest {
    /**
     * Kept from setUp so that tearDown passes this same controller to DeviceHost.shutDown.
     */
    private ActivityController<Main> screen;
    private CompanionDevice dev;
    private Main main;

    @Before
    public void setUp() throws Exception {
        DeviceHost.newProcess();
        shadowOf(adapter()).setEnabled(true);
        dev = new CompanionDevice("RALRANOR-1", MAC);
        dev.advertise();
        screen = DeviceHost.connectedMain(true);
        main = screen.get();
    }

    @After
    public void tearDown() throws Exception {
        DeviceHost.shutDown(screen);
    }

    /** Force: the taps "1 1 | 2" (short, short, pause, long) show 25. */
    @Test
    public void forceShowsTheDigitsTapped() {
        // An 800 ms hold on the clear button selects force mode; the mark becoming visible
        // confirms the switch.
        press(main.btnClear, 800);
        assertEquals(View.VISIBLE, main.markClear.getVisibility());
        // The 100 ms holds are short and the 1000 ms hold is long under the thresholds
        // PulseRulesTest checks (short under 300 ms, long up to 1999 ms); 900 ms is past the 800
        // ms separator threshold, while 200 ms is below it.
        dev.tap(100, 900);
        dev.tap(100, 200);
        dev.tap(1000, 900);
        DeviceHost.idle(0);
        assertEquals("25", shown(main));
    }

    /** Mind: 12+3 = 15 goes to the device as 1 (150), a digit gap (-7000) and 5 (1000). */
    @Test
    public void mindSendsTheResultToTheDevice() throws Exception {
        // The operator button, held 800 ms, selects mind mode.
        press(main.btnOperator, 800);
        assertEquals(View.VISIBLE, main.markOperator.getVisibility());
        DeviceHost.keys(main, "12+3");
        // A 50 ms press is well below the 800 ms hold that selects a mode, so it acts as a plain
        // equals.
        press(main.btnEquals, 50);
        assertEquals("15", shown(main));
        // Counts the writes made so far, so the test awaits only the three that this result
        // produces.
        int before = dev.writes().size();
        DeviceHost.idle(5000);
        List<CompanionDevice.Write> writes = dev.awaitWrites(before + 3, 5000);
        List<Integer> pulses = new ArrayList<>();
        for (CompanionDevice.Write write : writes) {
            // Only writes to RECEIVED are kept; writes to any other characteristic are left out of
            // the pulse list.
            if (write.uuid.equals(CompanionDevice.RECEIVED)) {
                pulses.add(write.intValue());
            }
        }
        assertEquals(Arrays.asList(150, -7000, 1000), pulses);
    }

    /** Timer: held 1.2 s, then rested 0.3 s before the next press: "=" shows 1.5 seconds. */
    @Test
    public void timerShowsTheDeviceTime() {
        // The percentage button, held 800 ms, selects timer mode.
        press(main.btnPercentage, 800);
        assertEquals(View.VISIBLE, main.markPercentage.getVisibility());
        dev.tap(1200, 900);
        dev.press(300);
        press(main.btnEquals, 50);
        assertEquals("1.5", shown(main));
    }

    /** Cards: "2 1 | 1" (six, pause, spades) shows the 6 of Picas' text with a two-digit suffix. */
    @Test
    public void cardsShowTheCardTapped() {
        // Every 6 of Picas in the shared queue gets the text 42, so the shown value has a known
        // prefix. The cast means the queue must hold only Card objects.
        for (Object item : AppState.queue) {
            Card card = (Card) item;
            if (card.value.equals("6") && card.suit.equals("Picas")) {
                card.text = "42";
            }
        }
        // The divisor button selects cards mode; its mark is markDivision, not markDivisor.
        press(main.btnDivisor, 800);
        assertEquals(View.VISIBLE, main.markDivision.getVisibility());
        dev.tap(1000, 900);
        dev.tap(100, 200);
        dev.tap(100, 900);
        press(main.btnEquals, 50);
        // The shown text is also the failure message. The suffix is not fixed, so the pattern
        // accepts any value from 42.01 to 42.18.
        assertTrue(shown(main), shown(main).matches("42\\.(0[1-9]|1[0-8])"));
    }
}
