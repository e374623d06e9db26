// Stand-in for a Kotlin/R8 StringBuilder helper: only the members this app calls.
package app.text;

public final class HexFormatter {
    public static StringBuilder builderOf(String s) {
        return new StringBuilder(s);
    }
}
