package model;

/**
 * The calculator's trick modes. The order matters: MainActionRunnable enters a mode by ordinal.
 */
public enum GameMode {
    force,
    mind,
    timer,
    cards,
    none
}
