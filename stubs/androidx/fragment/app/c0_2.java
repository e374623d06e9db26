// Stand-in for an AndroidX Fragment ActivityResultCallback (dead library code): only the members this app calls.
package androidx.fragment.app;

public class c0_2 implements androidx.activity.result.c_2 {
    public void b(Object result) {
    }
}
