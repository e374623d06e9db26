package androidx.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.u_2;

import contract.ResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import launch.ResultLauncher;

/**
 * b maps request code to key, and c maps key to request code. f holds the registered callback and
 * contract per key, g holds pending parsed results, and h holds raw results waiting for a
 * callback.
 */
public final class e_2 {
    public final i_2 i;
    public Random a;
    public final HashMap b;
    public final HashMap c;
    public final HashMap d;
    public ArrayList e;
    public final transient HashMap f;
    public final HashMap g;
    public final Bundle h;

    public e_2(u_2 owner) {
        this.i = owner;
        this.a = new Random();
        this.b = new HashMap();
        this.c = new HashMap();
        this.d = new HashMap();
        this.e = new ArrayList();
        this.f = new HashMap();
        this.g = new HashMap();
        this.h = new Bundle();
    }

    /**
     * Returns false for a request code that no key owns, so the caller can handle it elsewhere.
     */
    public final boolean a(int requestCode, int resultCode, Intent intent) {
        String key = (String) this.b.get(requestCode);
        if (key == null) {
            return false;
        }
        this.e.remove(key);
        androidx.activity.result.d_2 entry = (androidx.activity.result.d_2) this.f.get(key);
        if (entry != null) {
            androidx.activity.result.c_2 callback = entry.a;
            if (callback != null) {
                // Parsed with the contract registered for this key.
                Object parsed = entry.b.parseResult(intent, resultCode);
                ((c0_2) callback).b(parsed);
                return true;
            }
        }
        // No callback registered: keep the result until one is
        this.g.remove(key);
        androidx.activity.result.b_2 savedResult = new androidx.activity.result.b_2(intent, resultCode);
        this.h.putParcelable(key, savedResult);
        return true;
    }

    public final ResultLauncher b(String key, ResultContract contract, c0_2 callback) {
        HashMap keyToCode = this.c;
        Integer existing = (Integer) keyToCode.get(key);
        int requestCode;
        if (existing == null) {
            // Pick an unused request code above 0xFFFF
            int nextInt = this.a.nextInt(2147418112);
            HashMap codeToKey;
            while (true) {
                requestCode = nextInt + 65536;
                codeToKey = this.b;
                if (!codeToKey.containsKey(requestCode)) {
                    break;
                }
                nextInt = this.a.nextInt(2147418112);
            }
            codeToKey.put(requestCode, key);
            keyToCode.put(key, requestCode);
        } else {
            // A key keeps its request code across registrations.
            requestCode = existing;
        }
        // A new registration replaces any earlier callback for the same key.
        this.f.put(key, new androidx.activity.result.d_2(callback, contract));
        // Stored results are removed before delivery, so each one reaches the callback once. The
        // pending value comes first, then the raw result parsed with the new contract.
        if (this.g.containsKey(key)) {
            Object pending = this.g.get(key);
            this.g.remove(key);
            callback.b(pending);
        }
        androidx.activity.result.b_2 savedResult = (androidx.activity.result.b_2) this.h.getParcelable(key);
        if (savedResult != null) {
            this.h.remove(key);
            callback.b(contract.parseResult(savedResult.b, savedResult.a));
        }
        return new ResultLauncher(this, key, requestCode, contract);
    }
}
