// Stand-in for AndroidX Fragment SpecialEffectsController.Operation (dead library code): only the members this app calls.
package androidx.fragment.app;

import java.util.HashSet;

public class e1_2 {
    public Holder c;
    public int a;
    public final HashSet e = new HashSet();

    public void b() {
    }

    // Stand-in for the Fragment whose view J the operation moves.
    public static class Holder {
        public android.view.View J;
    }
}
