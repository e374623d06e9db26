// Stand-in for Google datatransport Priority (dead library code): only the members this app calls.
package app.domain;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST;

    public static Priority fromValue(int value) {
        Priority[] values = values();
        return value >= 0 && value < values.length ? values[value] : DEFAULT;
    }
}
