// Stand-in for play-services-measurement screen info (dead library code): only the members this app calls.
package measurement;

import android.os.Bundle;

public final class ScreenInfo {
    public static void appendTo(Object screen, Bundle bundle, boolean override) {
    }
}
