// Stand-in for play-services-base ResolveAccountRequest (dead library code): only the members this app calls.
package service;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class AccountRequest {
    public AccountRequest(int version, Account account, int sessionId, GoogleSignInAccount signInAccount) {
    }
}
