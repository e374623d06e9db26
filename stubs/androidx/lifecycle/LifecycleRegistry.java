// Stand-in for AndroidX LifecycleRegistry (dead library code): only the members this app calls.
package androidx.lifecycle;

public class LifecycleRegistry extends Lifecycle {
    public void handleLifecycleEvent(Lifecycle.Event event) {
    }
}
