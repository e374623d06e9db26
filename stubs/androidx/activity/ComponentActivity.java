// Stand-in for AndroidX ComponentActivity (dead library code): only the members this app calls.
package androidx.activity;

public class ComponentActivity extends android.app.Activity {
    // The synthetic accessor for ComponentActivity's super.onBackPressed().
    public static void superOnBackPressed(ComponentActivity activity) {
        activity.onBackPressed();
    }
}
