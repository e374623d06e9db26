// Stand-in for AndroidX ViewPropertyAnimatorCompat (dead library code): only the members this app calls.
package app.viewanim;

import java.lang.ref.WeakReference;

import app.listener.ViewAnimationCallback;

public class ViewAnimator {
    public WeakReference viewRef;

    public void cancel() {
    }

    public void setStartDelay(long delay) {
    }

    public void setListener(ViewAnimationCallback listener) {
    }
}
