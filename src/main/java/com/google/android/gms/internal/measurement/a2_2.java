package com.google.android.gms.internal.measurement;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import model.GameMode;

/**
 * One small class serving several roles, picked by kind: 12 is the calculator's game state
 * (AppState.sink), 8 a pending local broadcast (intent and its matched receivers), and the
 * billing client uses it as its event logger.
 */
public final class a2_2 {

    public final int kind;
    /**
     * The current GameMode.
     */
    public Object g = GameMode.none;
    /**
     * TRUE while the current mode takes its pulses from the device.
     */
    public Boolean h = Boolean.FALSE;
    public Intent intent;
    public ArrayList receivers;

    public a2_2(int kind) {
        this.kind = kind;
    }

    public a2_2(Object intent, Object receivers, int kind) {
        this.kind = kind;
        this.intent = (Intent) intent;
        this.receivers = (ArrayList) receivers;
    }

    public void G(Object event) {
        Log.v("BillingLogger", String.valueOf(event));
    }
}
