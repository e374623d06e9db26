// Stand-in for AndroidX ActivityResultContract (dead library code): only the members this app calls.
package results;

import android.content.Intent;

public abstract class ResultContract {
    public abstract Object parseResult(Intent intent, int resultCode);
}
