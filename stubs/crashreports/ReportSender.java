// Stand-in for a crash-reporting sender (dead library code): only the members this app calls.
package crashreports;

import java.util.concurrent.atomic.AtomicBoolean;

public class ReportSender {
    public final AtomicBoolean ready = new AtomicBoolean();
}
