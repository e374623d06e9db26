/*
 * Dependency factory that reads one library's version through a VersionSource, using the Context
 * from the container, and pairs it with the fixed library name.
 */
package app.libinfo;

import android.content.Context;

import components.DependencyContainer;
import components.DependencyFactory;

public final class LibraryVersionComponent implements DependencyFactory {

    public final String libraryName;

    public final VersionSource versionSource;

    public LibraryVersionComponent(String libraryName, VersionSource versionSource) {
        this.libraryName = libraryName;
        this.versionSource = versionSource;
    }

    @Override
    public final Object create(DependencyContainer container) {
        Context context = (Context) container.get(Context.class);
        // A null version from the source makes LibraryVersion throw NullPointerException.
        return new LibraryVersion(this.libraryName, this.versionSource.readVersion(context));
    }
}
