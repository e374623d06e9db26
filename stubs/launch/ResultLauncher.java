// Stand-in for AndroidX ActivityResultLauncher (dead library code): only the members this app calls.
package launch;

import androidx.activity.e_2;

import contract.ResultContract;

public class ResultLauncher {
    public ResultLauncher(e_2 registry, String key, int requestCode, ResultContract contract) {
    }
}
