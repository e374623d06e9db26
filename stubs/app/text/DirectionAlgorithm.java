// Stand-in for AndroidX TextDirectionHeuristicsCompat.TextDirectionAlgorithm (dead library code): only the members this app calls.
package app.text;

public interface DirectionAlgorithm {
    int checkRtl(CharSequence text, int count);
}
