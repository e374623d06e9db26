// Stand-in for play-services-tasks TaskCompletionSource (dead library code): only the members this app calls.
package tasks;

public class ResultHolder {
    public boolean trySetError(Exception e) {
        return false;
    }
}
