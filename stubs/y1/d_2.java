// Stand-in for Google datatransport EventStore interface (dead library code): only the members this app calls.
package y1;

public interface d_2 {
}
