// Stand-in for AndroidX ActivityResultCallback (dead library code): only the members this app calls.
package androidx.activity.result;

public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
