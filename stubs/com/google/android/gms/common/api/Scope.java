// Stand-in for play-services-base Scope (dead library code): only the members this app calls.
package com.google.android.gms.common.api;

import android.os.Parcelable;

import androidx.activity.result.SharedParcelableCreator;

public class Scope {
    public static final Parcelable.Creator<Scope> CREATOR = new SharedParcelableCreator(16);

    public Scope(int version, String scopeUri) {
    }
}
