// Stand-in for AndroidX ProcessLifecycleOwner (dead library code): only the members this app calls.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int mStartedCounter;
    public int mResumedCounter;
    public boolean mPauseSent;
    public boolean mStopSent;
    public LifecycleRegistry mRegistry;
}
