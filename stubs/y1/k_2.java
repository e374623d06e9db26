// Stand-in for a Google datatransport backend/context pair (dead library code): only the members this app calls.
package y1;

public class k_2 {
    public k_2(String first, String second) {
    }
}
