// Stand-in for Google datatransport EventStore interface (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
}
