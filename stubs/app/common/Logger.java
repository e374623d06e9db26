// Stand-in for play-services Preconditions (dead library code): only the members this app calls.
package app.common;

public final class Logger {
    public static Object checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
