// Stand-in for an R8-merged Google datatransport SQLiteEventStore function, the one resetClientMetrics runs (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.scheduling.persistence;

import app.database.EventStore;
import app.database.schema.RowMapper;

public class ResetClientMetricsFunction implements RowMapper {
    public ResetClientMetricsFunction(EventStore store, int kind) {
    }

    @Override
    public Object a(Object value) {
        return 0;
    }
}
