// Stand-in for AndroidX ProcessLifecycleOwner (dead library code): only the members this app calls.
package androidx.lifecycle;

public class y_2 {
    public int f;
    public int g;
    public boolean h;
    public boolean i;
    public Registry k;

    // Stand-in for LifecycleRegistry.
    public static class Registry {
        public void r(i_2 event) {
        }
    }
}
