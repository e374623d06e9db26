// Stand-in for Kotlin ExceptionsKt.addSuppressed (dead library code): only the members this app calls.
package y;

public final class j_2 {
    public static void b(Throwable th, Throwable suppressed) {
        th.addSuppressed(suppressed);
    }
}
