// Stand-in for play-services-tasks OnFailureListener (dead library code): only the members this app calls.
package app.database;

public interface EventCallback {
    void onException(Exception e);
}
