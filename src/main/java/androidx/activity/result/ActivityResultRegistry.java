/*
 * Routes activity results to callbacks by giving each string key a random int request code.
 * register assigns a code, or reuses the key's existing one, and stores the callback with its
 * contract; dispatchResult maps the code back to its key, then either parses the result and calls
 * the callback or stores the raw result. A result stored before registration is handed over inside
 * register, so it is delivered even when it arrives first.
 */
package androidx.activity.result;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManagerResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public final class ActivityResultRegistry {
    public final ComponentActivity i;
    public Random a;
    /**
     * b maps each request code to its key and c maps each key back to its code; register fills
     * both together.
     */
    public final HashMap b;
    public final HashMap c;
    public final HashMap d;
    public ArrayList e;
    /**
     * f holds the callback and contract for each key, g holds already-parsed results waiting for a
     * key, and h holds raw ActivityResults waiting for a callback.
     */
    public final transient HashMap f;
    public final HashMap g;
    public final Bundle h;

    public ActivityResultRegistry(FragmentActivity owner) {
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
     * Returns false only for codes this registry never issued; any other result is used up, either
     * delivered now or stored under its key.
     */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent intent) {
        String key = (String) this.b.get(requestCode);
        if (key == null) {
            return false;
        }
        this.e.remove(key);
        CallbackAndContract entry = (CallbackAndContract) this.f.get(key);
        if (entry != null) {
            ActivityResultCallback callback = entry.mCallback;
            if (callback != null) {
                Object parsed = entry.mContract.parseResult(resultCode, intent);
                callback.onActivityResult(parsed);
                return true;
            }
        }
        // No callback registered: keep the result until one is
        this.g.remove(key);
        ActivityResult savedResult = new ActivityResult(resultCode, intent);
        this.h.putParcelable(key, savedResult);
        return true;
    }

    public final ActivityResultLauncher register(String key, ActivityResultContract contract, FragmentManagerResultCallback callback) {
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
            requestCode = existing;
        }
        // Registering the same key again keeps its code but replaces its callback and contract.
        this.f.put(key, new CallbackAndContract(callback, contract));
        if (this.g.containsKey(key)) {
            Object pending = this.g.get(key);
            this.g.remove(key);
            callback.onActivityResult(pending);
        }
        // A stored raw result is parsed with the new contract; one call can deliver both a pending
        // result and a saved one.
        ActivityResult savedResult = (ActivityResult) this.h.getParcelable(key);
        if (savedResult != null) {
            this.h.remove(key);
            callback.onActivityResult(contract.parseResult(savedResult.getResultCode(), savedResult.getData()));
        }
        return new ActivityResultLauncher(this, key, requestCode, contract);
    }
}
