// Stand-in for a Google datatransport scheduler holding the event store (dead library code): only the members this app calls.
package x1;

public class l_2 {
    public Object i;
}
