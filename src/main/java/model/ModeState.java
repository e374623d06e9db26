package model;

import java.util.ArrayList;

/**
 * The trick state shared by Main and the device decoders: which mode the pulses serve and the
 * values collected so far.
 */
public class ModeState {

    public PulseMode pulseMode = PulseMode.NOTHING;
    public ArrayList<Integer> forceValues = new ArrayList<>();
    public ArrayList<Integer> cardValues = new ArrayList<>();
    /**
     * The pulse pattern written to the device in mind mode.
     */
    public ArrayList<Integer> mindValues = new ArrayList<>();
    public boolean freeForce;
    /**
     * Set on entering force / cards mode: the first press after that is dropped, since its gap
     * comes from before the mode.
     */
    public boolean forceEnabled;
    public boolean cardsEnabled;
    /**
     * The last release time in timer mode; 0 means none yet.
     */
    public int timerCount;

    /**
     * Pulse types: 0 short gap (ignored), 1 short release, 2 long release, 3 group separator,
     * 4 reset (clears the values; the next press is dropped again).
     */
    public void onForcePulse(int type) {
        if (type == 4) {
            forceValues.clear();
            forceEnabled = true;
        } else if (type >= 1 && type <= 3) {
            forceValues.add(type);
        }
    }

    public void onCardPulse(int type) {
        if (type == 4) {
            cardValues.clear();
            cardsEnabled = true;
        } else if (type >= 1 && type <= 3) {
            cardValues.add(type);
        }
    }
}
