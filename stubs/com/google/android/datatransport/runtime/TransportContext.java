// Stand-in for Google datatransport TransportContext (dead library code): only the members this app calls.
package com.google.android.datatransport.runtime;

public class TransportContext {
}
