package model;

/**
 * What the pulses from the device are used for.
 */
public enum PulseMode {
    NOTHING,
    FORCE,
    MIND_READING,
    TIMER,
    CARDS
}
