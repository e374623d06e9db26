// Stand-in for Material BaseTransientBottomBar: only the callback members Dexter's snackbar listener calls.
package com.google.android.material.snackbar;

import java.util.ArrayList;

public abstract class BaseTransientBottomBar<B extends BaseTransientBottomBar<B>> {

    public final ArrayList<BaseCallback<B>> callbacks = new ArrayList<>();

    public B addCallback(BaseCallback<B> callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return (B) this;
    }

    public abstract static class BaseCallback<B> {

        public void onShown(B transientBottomBar) {
        }

        public void onDismissed(B transientBottomBar, int event) {
        }
    }
}
