// Stand-in for Material AbsoluteCornerSize (dead library code): only the members this app calls.
package shape;

public class CornerSize {
    public final float size;

    public CornerSize(float size) {
        this.size = size;
    }
}
