/*
 * Groups view animators so they are started and cancelled together, applying a shared start delay
 * and interpolator. Their callbacks are routed through one AnimationListener that reports the
 * whole group's start and end to the set's listener. The running flag is set by start and cleared
 * either by cancel or by the adapter after the last animator ends. Start returns at once while it
 * is set.
 */
package app.animation;

import android.view.View;
import android.view.animation.Interpolator;

import app.viewanim.ViewAnimator;
import app.viewanim.ViewAnimatorListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewPropertyAnimatorCompatSet {

    public Interpolator interpolator;
    public ViewAnimatorListener listener;
    public boolean running;
    /**
     * A negative value means there is no shared delay, so each animator keeps its own.
     */
    public long startDelay = -1;
    public final ArrayList animators = new ArrayList();
    public final AnimationListener listenerAdapter = new AnimationListener(this);

    public final void cancel() {
        if (!this.running) {
            return;
        }
        Iterator it = this.animators.iterator();
        while (it.hasNext()) {
            ((ViewAnimator) it.next()).cancel();
        }
        this.running = false;
    }

    public final void start() {
        if (this.running) {
            return;
        }
        Iterator it = this.animators.iterator();
        while (it.hasNext()) {
            ViewAnimator animator = (ViewAnimator) it.next();
            long delay = this.startDelay;
            if (delay >= 0) {
                animator.setStartDelay(delay);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                View view = (View) animator.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // The adapter is attached only when a listener exists, because its only job here is to
            // report start and end to that listener.
            if (this.listener != null) {
                animator.setListener(this.listenerAdapter);
            }
            View view2 = (View) animator.viewRef.get();
            if (view2 != null) {
                view2.animate().start();
            }
        }
        this.running = true;
    }
}
