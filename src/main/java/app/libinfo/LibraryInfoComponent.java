/*
 * Dependency factory that builds a LibraryInfo from the container's library versions and one
 * LibraryStore shared by every LibraryInfo it creates.
 */
package app.libinfo;

import components.DependencyContainer;
import components.DependencyFactory;

import java.util.Set;

public final class LibraryInfoComponent implements DependencyFactory {
    public static final LibraryInfoComponent INSTANCE = new LibraryInfoComponent();

    @Override
    public final Object create(DependencyContainer container) {
        Set set = container.getLibraryVersions();
        // Lazily creates the shared store with double-checked locking
        LibraryStore store = LibraryStore.instance;
        if (store == null) {
            synchronized (LibraryStore.class) {
                // Read again under the lock, since another thread may have created the store
                // between the first check and taking the lock.
                store = LibraryStore.instance;
                if (store == null) {
                    store = new LibraryStore(0);
                    LibraryStore.instance = store;
                }
            }
        }
        return new LibraryInfo(set, store);
    }
}
