// Stand-in for play-services-tasks OnCanceledListener (dead library code): only the members this app calls.
package tasks;

public interface CompletionCallback {
    void onComplete();
}
