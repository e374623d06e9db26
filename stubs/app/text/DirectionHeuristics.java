// Stand-in for AndroidX TextDirectionHeuristicsCompat (dead library code): only the members this app calls.
package app.text;

public final class DirectionHeuristics {
    public static final FixedBidiContext DEFAULT = new FixedBidiContext(null, false);
    public static final FixedBidiContext LTR = new FixedBidiContext(null, false);
    public static final FixedBidiContext RTL = new FixedBidiContext(null, true);
}
