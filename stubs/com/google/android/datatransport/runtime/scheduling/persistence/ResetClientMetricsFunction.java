// Stand-in for an R8-merged Google datatransport SQLiteEventStore function, the one resetClientMetrics runs (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.scheduling.persistence;

public class ResetClientMetricsFunction implements SQLiteEventStore.Function {
    public ResetClientMetricsFunction(SQLiteEventStore store, int kind) {
    }

    @Override
    public Object apply(Object value) {
        return 0;
    }
}
