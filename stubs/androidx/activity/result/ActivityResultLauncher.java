// Stand-in for AndroidX ActivityResultLauncher (dead library code): only the members this app calls.
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

public class ActivityResultLauncher {
    // Stands in for the launcher that ActivityResultRegistry.register makes for the key.
    public ActivityResultLauncher(ActivityResultRegistry registry, String key, int requestCode, ActivityResultContract contract) {
    }
}
