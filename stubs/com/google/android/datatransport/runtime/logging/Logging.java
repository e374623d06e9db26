// Stand-in for Google datatransport Logging (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.logging;

import android.util.Log;

public final class Logging {
    public static String getTag(String tag) {
        return "TRuntime." + tag;
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(getTag(tag), message, e);
    }

    public static void d(String tag, String message, Object arg) {
        Log.d(getTag(tag), String.format(message, arg));
    }
}
