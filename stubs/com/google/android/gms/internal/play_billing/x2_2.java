// Stand-in for Play Billing's internal list holder: b is read and left unused by the app.
package com.google.android.gms.internal.play_billing;

public final class x2_2 {
    public static final v2_2 b = new v2_2();
}
