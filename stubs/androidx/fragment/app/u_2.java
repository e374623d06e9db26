// Stand-in for AndroidX FragmentActivity (dead library code): only the members this app calls.
package androidx.fragment.app;

public class u_2 extends androidx.activity.i_2 {
}
