// Stand-in for Google datatransport PriorityMapping (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.util;

import com.google.android.datatransport.Priority;

public final class PriorityMapping {
    public static Priority valueOf(int value) {
        Priority[] values = Priority.values();
        return value >= 0 && value < values.length ? values[value] : Priority.DEFAULT;
    }
}
