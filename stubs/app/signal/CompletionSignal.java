// Stand-in for AndroidX CancellationSignal (dead library code): only the members this app calls.
package app.signal;

public class CompletionSignal {
}
