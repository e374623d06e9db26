// Stand-in for Google datatransport Clock (dead library code): only the members this app calls.
package a2;

public interface c_2 {
    long a();
}
