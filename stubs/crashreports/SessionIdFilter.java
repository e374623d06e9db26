// Stand-in for a Crashlytics session id filter (dead library code): only the members this app calls.
package crashreports;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;

public class SessionIdFilter implements FilenameFilter {
    public SessionIdFilter(HashSet ids) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return false;
    }
}
