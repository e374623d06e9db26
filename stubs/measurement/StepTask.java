// Stand-in for a play-services-measurement task (dead library code): only the members this app calls.
package measurement;

public class StepTask {
    public Object service;
}
