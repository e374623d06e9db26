// Stand-in for play-services-base ResolveAccountResponse (dead library code): only the members this app calls.
package service;

import android.os.IBinder;

import common.ConnectionOutcome;

public class AccountResponse {
    public AccountResponse(int version, IBinder binder, ConnectionOutcome outcome, boolean resolved, boolean shared) {
    }
}
