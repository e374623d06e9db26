// Stand-in for Google datatransport CctTransportBackend and its HttpRequest and HttpResponse (dead library code): only the members this app calls.
package com.google.android.datatransport.cct;

import com.google.firebase.encoders.DataEncoder;

import java.net.URL;

public class CctTransportBackend {
    public DataEncoder dataEncoder;
    public int readTimeout;

    public static class HttpRequest {
        public URL url;
        public Object requestBody;
        public String apiKey;
    }

    public static class HttpResponse {
        public HttpResponse(int code, URL redirectUrl, long nextRequestWaitMillis) {
        }
    }
}
