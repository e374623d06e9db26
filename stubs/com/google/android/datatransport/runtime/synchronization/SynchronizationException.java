// Stand-in for Google datatransport SynchronizationException (dead library code): only the members this app calls.
package app.database.error;

public class DatabaseTimeoutException extends RuntimeException {
    public DatabaseTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
