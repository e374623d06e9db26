// Stand-in for AndroidX ActivityResultContract (dead library code): only the members this app calls.
package contract;

public abstract class ResultContract extends contracts.DefaultContract {
}
