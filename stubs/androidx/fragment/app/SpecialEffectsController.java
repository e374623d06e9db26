// Stand-in for AndroidX Fragment SpecialEffectsController.Operation (dead library code): only the members this app calls.
package androidx.fragment.app;

import java.util.HashSet;

public class SpecialEffectsController {
    public static class Operation {
        // The final state as a number: 2 is VISIBLE.
        public int mFinalState;
        public Fragment mFragment;
        public final HashSet mSpecialEffectsSignals = new HashSet();

        public void complete() {
        }
    }
}
