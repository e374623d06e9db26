// Stand-in for an AndroidX FragmentManager ActivityResultCallback (dead library code): only the members this app calls.
package androidx.fragment.app;

public class FragmentManagerResultCallback implements androidx.activity.result.ActivityResultCallback {
    @Override
    public void onActivityResult(Object result) {
    }
}
