// Stand-in for an R8-merged Google datatransport SQLiteEventStore function, the one loadClientMetrics reads its rows with (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.firebase.transport.SharedMetricsBuilder;

import java.util.HashMap;

public class LoadClientMetricsFunction implements SQLiteEventStore.Function {
    public LoadClientMetricsFunction(SQLiteEventStore store, HashMap map, SharedMetricsBuilder builder, int kind) {
    }

    @Override
    public Object apply(Object value) {
        return null;
    }
}
