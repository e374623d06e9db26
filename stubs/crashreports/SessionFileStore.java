// Stand-in for a Crashlytics session file store (dead library code): only the members this app calls.
package crashreports;

import java.io.File;
import java.io.FilenameFilter;

public class SessionFileStore {
    public File[] listFiles(FilenameFilter filter) {
        return new File[0];
    }

    public static String sessionIdOf(File file) {
        return file.getName();
    }
}
