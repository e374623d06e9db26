// Stand-in for AndroidX ActivityResultContract (dead library code): only the members this app calls.
package contracts;

public abstract class DefaultContract extends results.ResultContract {
}
