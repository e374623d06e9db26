// Stand-in for Google datatransport ClientMetrics (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime.firebase.transport;

public class ClientMetrics {
    // A static the code reads only so that the class is initialized.
    public static int e;
}
