// Stand-in for a Crashlytics file filter (dead library code): only the members this app calls.
package crashreports;

import java.io.File;
import java.io.FilenameFilter;

public class FileTypeFilter implements FilenameFilter {
    public FileTypeFilter(int kind) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return false;
    }
}
