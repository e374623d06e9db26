// Stand-in for Google datatransport CctTransportBackend.HttpRequest (dead library code): only the members this app calls.
package q1;

import java.net.URL;

public class b_2 {
    public URL a;
    public Object b;
    public String c;
}
