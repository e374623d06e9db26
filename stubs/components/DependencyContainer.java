// Stand-in for firebase-common ComponentContainer (dead library code): only the members this app calls.
package components;

import java.util.Set;

public interface DependencyContainer {
    Set getLibraryVersions();

    Object get(Class type);
}
