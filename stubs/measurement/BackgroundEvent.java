// Stand-in for a play-services-measurement event (dead library code): only the members this app calls.
package measurement;

public class BackgroundEvent {
    public StepTask tracker;
    public long eventTime;
    public long elapsedTime;
}
