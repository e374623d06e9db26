// Stand-in for Google datatransport ClientMetrics (dead library code): only the members this app calls.
package v1;

public class a_2 {
    public static int e;
}
