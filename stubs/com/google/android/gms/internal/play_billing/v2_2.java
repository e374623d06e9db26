// Stand-in for Play Billing's internal immutable list type (type only).
package com.google.android.gms.internal.play_billing;

public class v2_2 {
}
