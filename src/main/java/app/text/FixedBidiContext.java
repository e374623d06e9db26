/*
 * Gives BidiContext a constant fallback direction, taken from the constructor's boolean, and
 * rejects attach and detach with UnsupportedOperationException.
 */
package app.text;

import androidx.lifecycle.LifecycleObserver;

public final class FixedBidiContext extends BidiContext {

    public final boolean value;

    public FixedBidiContext(DirectionChecker directionChecker, boolean value) {
        super(directionChecker);

        this.value = value;
    }

    @Override
    public final void attach(LifecycleObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void detach(LifecycleObserver observer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isRtlDefault() {
        return this.value;
    }
}
