// Stand-in for a play-services-measurement engagement tracker (dead library code): only the members this app calls.
package measurement;

public class EngagementTracker {
    public final java.util.Timer timer = new java.util.Timer();
    public long lastTime;

    public void record(boolean foreground, boolean withEngagement, long time) {
    }
}
