// Stand-in for a measurement component (dead library code): only the members this app calls.
package app.components;

public class Cache {
}
