// Stand-in for an unidentified callback interface (dead library code): only the members this app calls.
package callback;

public interface ActionCallback {
}
