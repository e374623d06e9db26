/*
 * Builds a text listing of library names and versions: a fixed part made once from the given set,
 * plus whatever the shared LibraryStore reports while its versions set is non-empty.
 */
package app.libinfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryInfo {
    public final String description;
    public final LibraryStore store;

    public LibraryInfo(Set set, LibraryStore store) {
        this.description = describe(set);
        this.store = store;
    }

    /**
     * Example: entries a/1 and b/2 give "a/1 b/2" in the set's iteration order; an empty set gives
     * an empty string.
     */
    public static String describe(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String getFullDescription() {
        LibraryStore libraryStore = this.store;
        Set set;
        synchronized ((Set) libraryStore.versions) {
            set = Collections.unmodifiableSet((Set) libraryStore.versions);
        }
        // With nothing in the store the cached text is returned without calling collectVersions.
        if (set.isEmpty()) {
            return this.description;
        }
        return this.description + " " + describe(libraryStore.collectVersions());
    }
}
