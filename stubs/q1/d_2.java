// Stand-in for Google datatransport CctTransportBackend (dead library code): only the members this app calls.
package q1;

import java.io.IOException;
import java.io.Writer;

public class d_2 {
    public int g;
    public Encoder a;

    // Stand-in for the JSON DataEncoder.
    public static class Encoder {
        public void d(Object value, Writer writer) throws IOException {
        }
    }
}
