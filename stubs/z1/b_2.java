// Stand-in for Google datatransport SynchronizationGuard.CriticalSection (dead library code): only the members this app calls.
package z1;

public interface b_2 {
    Object b();
}
