// Stand-in for Google datatransport CctTransportBackend.HttpResponse (dead library code): only the members this app calls.
package q1;

import java.net.URL;

public class c_2 {
    public c_2(int code, URL redirectUrl, long nextRequestWaitMillis) {
    }
}
