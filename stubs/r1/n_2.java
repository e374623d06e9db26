// Stand-in for Google datatransport LogResponse (dead library code): only the members this app calls.
package r1;

import java.io.Reader;

public class n_2 {
    public long a;

    public static n_2 a(Reader reader) {
        return new n_2();
    }
}
