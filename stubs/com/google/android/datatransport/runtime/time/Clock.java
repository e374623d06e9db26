// Stand-in for Google datatransport Clock (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.time;

public interface Clock {
    long getTime();
}
