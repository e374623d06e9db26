// Stand-in for Google datatransport TransportContext (dead library code): only the members this app calls.
package s1;

public class j_2 {
}
