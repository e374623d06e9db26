// Stand-in for Google datatransport Priority (dead library code): only the members this app calls.
package com.google.android.datatransport;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
