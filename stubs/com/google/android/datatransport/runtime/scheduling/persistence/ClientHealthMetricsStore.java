// Stand-in for Google datatransport ClientHealthMetricsStore (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface ClientHealthMetricsStore {
}
