// Stand-in for Google datatransport LogResponse (dead library code): only the members this app calls.
package com.google.android.datatransport.cct.internal;

import java.io.Reader;

public class LogResponse {
    private long nextRequestWaitMillis;

    public long getNextRequestWaitMillis() {
        return this.nextRequestWaitMillis;
    }

    public static LogResponse fromJson(Reader reader) {
        return new LogResponse();
    }
}
