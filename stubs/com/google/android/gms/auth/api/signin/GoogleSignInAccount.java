// Stand-in for play-services-auth GoogleSignInAccount (dead library code): only the members this app calls.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcelable;

import androidx.activity.result.SharedParcelableCreator;

import java.util.List;

public class GoogleSignInAccount {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new SharedParcelableCreator(13);

    public GoogleSignInAccount(int version, String id, String idToken, String email, String displayName, Uri photoUrl,
            String serverAuthCode, long expirationTime, String obfuscatedId, List grantedScopes, String givenName,
            String familyName) {
    }
}
