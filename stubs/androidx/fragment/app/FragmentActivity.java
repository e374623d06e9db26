// Stand-in for AndroidX FragmentActivity (dead library code): only the members this app calls.
package androidx.fragment.app;

public class FragmentActivity extends androidx.activity.ComponentActivity {
}
