/*
 * Checks how mind mode turns digits into pulses. The first test holds the operator key and
 * compares the BLE pulse list built from the typed number. The second gives a number to
 * MainActionRunnable and records every phone vibration through RecordingVibrator, which @Config
 * installs for the whole class.
 */
package com.ralranor.infinity2.calculator;

import com.ralranor.infinity2.view.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemVibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ble.ServiceFlags;
import app.core.AppState;
import app.handlers.MainActionRunnable;
import model.DataStore;

import static org.junit.Assert.assertEquals;

/** The digit pulse encodings of mind mode: the device's pulse list and the phone's vibrations. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PulseEncodingTest.RecordingVibrator.class)
public class PulseEncodingTest {

    /** Keeps every vibration length, in order (the stock shadow keeps only the last). */
    @Implements(className = "android.os.SystemVibrator", isInAndroidSdk = false)
    public static class RecordingVibrator extends ShadowSystemVibrator {
        /**
         * Static, so it outlives a test. It is cleared at the start of the test that reads it.
         */
        static final List<Long> played = Collections.synchronizedList(new ArrayList<>());

        @Override
        @Implementation(minSdk = 31)
        protected void vibrate(int uid, String opPkg, @ClassName("android.os.VibrationEffect") Object effect,
                               String reason, @ClassName("android.os.VibrationAttributes") Object attributes) {
            super.vibrate(uid, opPkg, effect, reason, attributes);
            // Added after super, so getMilliseconds returns the length of this vibration.
            played.add(getMilliseconds());
        }
    }

    private Main main;

    @Before
    public void startMain() throws Exception {
        Calc.storedUser(true);
        main = Calc.start();
    }

    @Test
    public void deviceGetsShortAndLongPulsesPerDigitWithGaps() {
        // The test sets servicesReady itself, with no device linked.
        ServiceFlags.servicesReady = true;
        Calc.hold(main.btnOperator);
        Calc.keys(main, "1234567890+0.5=");
        assertEquals("1234567890.5", Calc.shown(main));
        // Positive entries are pulse lengths and negative ones are gaps. Digits 1 to 4 are that
        // many short pulses, 5 is one long, 6 to 9 are a long followed by one to four shorts, and
        // 0 is a short then a long. Every digit group but the last ends with the long gap d. Only
        // the digits 1234567890 appear in the list.
        int s = 150, l = 1000, g = -500, d = -7000;
        assertEquals(Arrays.asList(
                s, d,
                s, g, s, d,
                s, g, s, g, s, d,
                s, g, s, g, s, g, s, d,
                l, d,
                l, g, s, d,
                l, g, s, g, s, d,
                l, g, s, g, s, g, s, d,
                l, g, s, g, s, g, s, g, s, d,
                s, g, l), AppState.bleHelper.mindValues);
    }

    @Test
    public void phoneVibratesFiveAsLongOneAsShortAndZeroAsShortLong() {
        AppState.store = new DataStore("1", "10", "40", "1", "1");
        RecordingVibrator.played.clear();
        main.mindNumber = "2.079";
        new MainActionRunnable(main, 16).run();
        // Traced for "2.079": 2 gives 10,10; "." gives nothing; 0 gives 10,40; 7 gives 40,10,10; 9
        // gives 40 and four 10s. That is twelve lengths, with 10 as the short and 40 as the long
        // from the store built above.
        assertEquals(Arrays.asList(10L, 10L, 10L, 40L, 40L, 10L, 10L, 40L, 10L, 10L, 10L, 10L), RecordingVibrator.played);
        // The number is consumed once it has been played.
        assertEquals("", main.mindNumber);
    }
}
