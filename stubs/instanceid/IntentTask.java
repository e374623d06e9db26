// Stand-in for firebase-iid WithinAppServiceConnection.BindRequest (dead library code): only the members this app calls.
package instanceid;

import android.content.Intent;

public class IntentTask {
    public Intent intent;
    public Completion completion;

    // Stand-in for TaskCompletionSource.
    public static class Completion {
        public void complete(Object result) {
        }
    }
}
