// Stand-in for firebase-common ComponentFactory (dead library code): only the members this app calls.
package components;

public interface DependencyFactory {
    Object create(DependencyContainer container);
}
