// Stand-in for a play-services untracked ServiceConnection (dead library code): only the members this app calls.
package app.service;

public interface UntrackedServiceConnection extends android.content.ServiceConnection {
}
