// Stand-in for Google datatransport ClientHealthMetricsStore (dead library code): only the members this app calls.
package y1;

public interface c_2 {
}
