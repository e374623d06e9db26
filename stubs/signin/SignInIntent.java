// Stand-in for a play-services Parcelable holding one Intent (dead library code): only the members this app calls.
package signin;

import android.content.Intent;

public class SignInIntent {
    public SignInIntent(Intent intent) {
    }
}
