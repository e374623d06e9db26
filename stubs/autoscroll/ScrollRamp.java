// Stand-in for AndroidX AutoScrollHelper.ClampedScroller (dead library code): only the members this app calls.
package autoscroll;

public class ScrollRamp {
    public long startTime;
    public long stopTime;
    public long lastTime;
    public float stopValue;
    public int rampDownDuration;
    public float speed;

    public float valueAt(long time) {
        return 0.0f;
    }
}
