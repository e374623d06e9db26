// Stand-in for play-services-base Scope (dead library code): only the members this app calls.
package com.google.android.gms.common.api;

import android.os.Parcelable;

import androidx.activity.result.a_2;

public class Scope {
    public static final Parcelable.Creator<Scope> CREATOR = new a_2(16);

    public Scope(int version, String scopeUri) {
    }
}
