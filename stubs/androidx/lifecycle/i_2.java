// Stand-in for AndroidX Lifecycle.Event (dead library code): only the members this app calls.
package androidx.lifecycle;

public enum i_2 {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
}
