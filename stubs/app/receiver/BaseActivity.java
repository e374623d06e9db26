// Stand-in for AndroidX AppCompatActivity (the screens' base class): only the members this app calls.
package app.receiver;

import android.app.Activity;

public class BaseActivity extends Activity {
}
