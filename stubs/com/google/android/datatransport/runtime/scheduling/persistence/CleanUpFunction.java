// Stand-in for a Google datatransport SQLiteEventStore function, the one cleanUp deletes old events with (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.scheduling.persistence;

import app.database.EventStore;
import app.database.schema.RowMapper;

public class CleanUpFunction implements RowMapper {
    public CleanUpFunction(EventStore store, long value) {
    }

    @Override
    public Object a(Object value) {
        return 0;
    }
}
