// Stand-in for play-services-base GoogleCertificatesQuery (dead library code): only the members this app calls.
package common;

import android.os.IBinder;

public class BinderQuery {
    public BinderQuery(String name, boolean allowed, boolean verified, IBinder binder, boolean strict) {
    }
}
