// Stand-in for a Crashlytics session file filter (dead library code): only the members this app calls.
package crashreports;

public class SessionFilter {
}
