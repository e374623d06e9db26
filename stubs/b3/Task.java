// Stand-in for play-services-tasks Task: a completed result whose success listeners are called on the main thread.
package b3;

import android.os.Handler;
import android.os.Looper;

public final class Task {
    private final Object result;

    public Task(Object result) {
        this.result = result;
    }

    public Task addOnSuccessListener(final f_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.g(result);
            }
        });
        return this;
    }
}
