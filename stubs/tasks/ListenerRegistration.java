// Stand-in for a play-services-tasks listener wrapper (dead library code): only the members this app calls.
package tasks;

public class ListenerRegistration {
    public final Object lock = new Object();
    public Object listener;
}
