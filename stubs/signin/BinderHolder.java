// Stand-in for a play-services strong-binder wrapper (dead library code): only the members this app calls.
package signin;

import android.os.IBinder;

public class BinderHolder {
    public BinderHolder(IBinder binder) {
    }
}
