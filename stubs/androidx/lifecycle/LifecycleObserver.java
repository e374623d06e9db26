// Stand-in for AndroidX LifecycleObserver (dead library code): only the members this app calls.
package androidx.lifecycle;

public interface LifecycleObserver {
}
