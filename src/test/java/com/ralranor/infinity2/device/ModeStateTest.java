/*
 * Feeds one ModeState the same pulse types through both its force and card handlers. It then
 * checks that each list fills and resets on its own, without touching the other.
 */
package com.ralranor.infinity2.device;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import model.ModeState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pulse types the force and cards modes collect: 0 and unknown ignored, 1-3 kept, 4 resets. */
public class ModeStateTest {
    @Test
    public void forceAndCardPulsesCollectAndReset() {
        ModeState state = new ModeState();
        // Each type goes to both handlers in turn, so both lists see the same input in the same
        // order.
        for (int type : new int[]{0, 1, 2, 3, 5, -1}) {
            state.onForcePulse(type);
            state.onCardPulse(type);
        }
        assertEquals(Arrays.asList(1, 2, 3), state.forceValues);
        assertEquals(Arrays.asList(1, 2, 3), state.cardValues);

        // The force reset is checked before the card reset: cardValues must still hold 1, 2 and 3
        // here, which shows a force 4 leaves it alone.
        state.onForcePulse(4);
        assertEquals(Collections.emptyList(), state.forceValues);
        assertTrue(state.forceEnabled);
        assertEquals(Arrays.asList(1, 2, 3), state.cardValues);
        state.onCardPulse(4);
        assertEquals(Collections.emptyList(), state.cardValues);
        assertTrue(state.cardsEnabled);
    }
}
