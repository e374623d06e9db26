package app.core;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import model.GameMode;

/**
 * One small class serving several roles, picked by kind: 12 is the calculator's game state
 * (AppState.game), 8 a pending local broadcast (intent and its matched receivers), and the
 * billing client uses it as its event logger.
 */
public final class SharedRecord {

    public final int kind;
    public GameMode mode = GameMode.none;
    /**
     * TRUE while the current mode takes its pulses from the device.
     */
    public Boolean devicePulses = Boolean.FALSE;
    public Intent intent;
    public ArrayList receivers;

    public SharedRecord(int kind) {
        this.kind = kind;
    }

    public SharedRecord(Intent intent, ArrayList receivers, int kind) {
        this.kind = kind;
        this.intent = intent;
        this.receivers = receivers;
    }

    /**
     * Logs a billing event.
     */
    public void G(Object event) {
        Log.v("BillingLogger", String.valueOf(event));
    }
}
