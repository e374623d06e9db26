package model;

/**
 * Vibration timings in milliseconds, kept as text (saved as JSON in pref "vSettings").
 */
public class DataStore {

    public String pauseMs;
    public String shortMs;
    public String longMs;
    public String digitGapMs;
    public String modeDelayMs;

    public DataStore() {
    }

    public DataStore(String pauseMs, String shortMs, String longMs, String digitGapMs, String modeDelayMs) {
        this.pauseMs = pauseMs;
        this.shortMs = shortMs;
        this.longMs = longMs;
        this.digitGapMs = digitGapMs;
        this.modeDelayMs = modeDelayMs;
    }
}
