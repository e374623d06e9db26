// Stand-in for Google datatransport EventStoreConfig (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.scheduling.persistence;

public class EventStoreConfig {
    public long eventCleanUpAge;
}
