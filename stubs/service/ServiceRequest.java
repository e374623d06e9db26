// Stand-in for play-services-base GetServiceRequest (dead library code): only the members this app calls.
package service;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.api.Scope;

import common.FeatureVersion;

public class ServiceRequest {
    public int version;
    public int serviceId;
    public int clientVersion;
    public String callerName;
    public IBinder binder;
    public Scope[] scopes;
    public Bundle extras;
    public Account account;
    public FeatureVersion[] requiredFeatures;
    public FeatureVersion[] availableFeatures;
    public boolean includeInfo;
    public int requestFlags;
    public boolean preferred;
    public String tag;

    /**
     * The stub stores each argument as given, while the library constructor replaces null scopes,
     * extras and feature arrays with empty ones.
     */
    public ServiceRequest(int version, int serviceId, int clientVersion, String callerName, IBinder binder, Scope[] scopes,
            Bundle extras, Account account, FeatureVersion[] requiredFeatures, FeatureVersion[] availableFeatures,
            boolean includeInfo, int requestFlags, boolean preferred, String tag) {
        this.version = version;
        this.serviceId = serviceId;
        this.clientVersion = clientVersion;
        this.callerName = callerName;
        this.binder = binder;
        this.scopes = scopes;
        this.extras = extras;
        this.account = account;
        this.requiredFeatures = requiredFeatures;
        this.availableFeatures = availableFeatures;
        this.includeInfo = includeInfo;
        this.requestFlags = requestFlags;
        this.preferred = preferred;
        this.tag = tag;
    }
}
