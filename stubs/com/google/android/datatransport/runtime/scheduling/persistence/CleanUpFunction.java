// Stand-in for a Google datatransport SQLiteEventStore function, the one cleanUp deletes old events with (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.scheduling.persistence;

public class CleanUpFunction implements SQLiteEventStore.Function {
    public CleanUpFunction(SQLiteEventStore store, long value) {
    }

    @Override
    public Object apply(Object value) {
        return 0;
    }
}
