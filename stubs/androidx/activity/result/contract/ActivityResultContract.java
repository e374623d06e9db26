// Stand-in for AndroidX ActivityResultContract (dead library code): only the members this app calls.
package androidx.activity.result.contract;

import android.content.Intent;

public abstract class ActivityResultContract {
    public abstract Object parseResult(int resultCode, Intent intent);
}
