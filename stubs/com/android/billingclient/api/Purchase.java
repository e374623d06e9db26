// Stand-in for Play Billing Purchase: a is the original JSON, c its parsed form.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final String a;
    public final JSONObject c;

    public Purchase(String originalJson) throws JSONException {
        this.a = originalJson;
        this.c = new JSONObject(originalJson);
    }
}
