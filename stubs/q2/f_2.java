// Stand-in for Google datatransport Logging (dead library code): only the members this app calls.
package q2;

import android.util.Log;

public final class f_2 {
    public static String A(String tag) {
        return "TRuntime." + tag;
    }

    public static void w(String tag, String message, Throwable e) {
        Log.e(A(tag), message, e);
    }

    public static void u(Object arg, String tag, String format) {
        Log.d(A(tag), String.format(format, arg));
    }
}
