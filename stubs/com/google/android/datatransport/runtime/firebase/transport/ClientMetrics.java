// Stand-in for Google datatransport ClientMetrics (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.firebase.transport;

public class ClientMetrics {
}
