// Stand-in for a Firebase registration fetcher (dead library code): only the members this app calls.
package remote;

public class RemoteFetcher {
    public static final Object LOCK = new Object();

    public void fetch(boolean force) {
    }
}
