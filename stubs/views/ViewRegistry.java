// Stand-in for an AndroidX ViewCompat static map (dead library code): only the members this app calls.
package views;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static WeakHashMap entries;
}
