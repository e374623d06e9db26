// Stand-in for AndroidX ObjectsCompat.hash (dead library code): only the members this app calls.
package app.util;

import java.util.Arrays;

public final class HashUtil {
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
