// Stand-in for Google datatransport WorkInitializer (dead library code): only the members this app calls.
package x1;

public class n_2 {
    public Object b;
    public Scheduler c;

    // Stand-in for WorkScheduler.
    public static class Scheduler {
        public void b(s1.j_2 context, int attempt) {
        }
    }
}
