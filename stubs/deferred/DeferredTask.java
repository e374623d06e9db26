// Stand-in for an unidentified library task (dead library code): only the members this app calls.
package deferred;

public class DeferredTask {
    public void execute() {
    }
}
