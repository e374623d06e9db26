// Stand-in for Google datatransport SynchronizationGuard and its CriticalSection (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection {
        Object execute();
    }
}
