// Stand-in for Google datatransport SynchronizationException (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.synchronization;

public class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
