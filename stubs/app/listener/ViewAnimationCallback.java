// Stand-in for AndroidX ViewPropertyAnimatorListenerAdapter (dead library code): only the members this app calls.
package app.listener;

import android.view.View;

public class ViewAnimationCallback {
    public void onAnimationCancel(View view) {
    }

    public void onAnimationEnd() {
    }

    public void onAnimationStart() {
    }
}
