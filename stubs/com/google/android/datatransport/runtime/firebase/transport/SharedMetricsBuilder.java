// Stand-in for an R8-merged Google datatransport metrics builder (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.firebase.transport;

public class SharedMetricsBuilder {
    public SharedMetricsBuilder(int kind) {
    }
}
