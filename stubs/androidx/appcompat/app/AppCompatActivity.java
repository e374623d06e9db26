// Stand-in for AndroidX AppCompatActivity (the screens' base class): only the members this app calls.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
