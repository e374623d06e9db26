// Stand-in for AppCompat AppCompatDelegateImpl (dead library code): only the members this app calls.
package app.receiver;

import android.content.Context;

public class ContextHost {
    public Context context;
}
