// Stand-in for an R8-merged Google datatransport builder (dead library code): only the members this app calls.
package c5;

public class k_2 {
    public k_2(int kind) {
    }
}
