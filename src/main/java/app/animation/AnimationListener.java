/*
 * Relays view animation callbacks in one of two modes chosen by the constructor. In kind 0 it
 * serves a ViewPropertyAnimatorCompatSet and tells the set's listener once when the group starts
 * and once when the group ends. In kind 1 it makes a wrapped view visible when its animation
 * starts and applies a stored visibility when the animation ends. The target and counter fields
 * change meaning with the mode. The cancelled flag is state shared by the start, cancel and end
 * callbacks of one run.
 */
package app.animation;

import android.view.View;

import app.listener.ViewAnimationCallback;
import app.viewanim.ViewAnimatorListener;
import app.widget.ViewWrapper;

public final class AnimationListener extends ViewAnimationCallback {
    
    /**
     * In kind 0 this marks that the set's start was already reported for the current run. In kind
     * 1 it marks a cancellation, so the end callback leaves visibility unchanged.
     */
    public boolean cancelled = false;
    
    // The owning animator set (kind 0) or the wrapper whose view is shown and hidden (kind 1)
    public final Object target;
    // Finished animations (kind 0) or the visibility to apply once the animation ends (kind 1)
    public int counter;
    public final int kind;
    
    public AnimationListener(ViewPropertyAnimatorCompatSet viewPropertyAnimatorCompatSet) {
        this.kind = 0;
        this.target = viewPropertyAnimatorCompatSet;
        this.counter = 0;
    }
    
    @Override
    public final void onAnimationCancel(View view) {
        switch (this.kind) {
            case 1:
                this.cancelled = true;
                return;
            default:
                return;
        }
    }
    
    @Override
    public final void onAnimationEnd() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Each animator in the set ends once, so the set as a whole has finished when the
                // count equals the number of animators, for example on the third end of a
                // three-animator set.
                int count = this.counter + 1;
                this.counter = count;
                ViewPropertyAnimatorCompatSet viewPropertyAnimatorCompatSet = (ViewPropertyAnimatorCompatSet) obj;
                if (count == viewPropertyAnimatorCompatSet.animators.size()) {
                    ViewAnimatorListener listener = viewPropertyAnimatorCompatSet.listener;
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                    // Resetting the counter, the flag and the running state lets the same set be
                    // started again and report a fresh start and end.
                    this.counter = 0;
                    this.cancelled = false;
                    viewPropertyAnimatorCompatSet.running = false;
                    return;
                }
                return;
            default:
                if (!this.cancelled) {
                    ((ViewWrapper) obj).view.setVisibility(this.counter);
                    return;
                }
                return;
        }
    }
    
    @Override
    public final void onAnimationStart() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                if (!this.cancelled) {
                    this.cancelled = true;
                    ViewAnimatorListener listener = ((ViewPropertyAnimatorCompatSet) obj).listener;
                    if (listener != null) {
                        listener.onAnimationStart();
                        return;
                    }
                    return;
                }
                return;
            default:
                ((ViewWrapper) obj).view.setVisibility(View.VISIBLE);
                return;
        }
    }
    
    public AnimationListener(ViewWrapper wrapper, int i) {
        this.kind = 1;
        this.target = wrapper;
        this.counter = i;
    }
}
