// Stand-in for AndroidX ComponentActivity (dead library code): only the members this app calls.
package androidx.activity;

public class i_2 extends android.app.Activity {
    public static void i(i_2 activity) {
        activity.onBackPressed();
    }
}
