// Stand-in for AndroidX InputContentInfoCompat, an R8-merged holder (dead library code): only the members this app calls.
package util;

public class TaggedHolder {
    public final int kind;
    public final Object value;

    public TaggedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
