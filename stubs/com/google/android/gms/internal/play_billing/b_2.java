// Stand-in for Play Billing's internal empty list: e is the empty purchases list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class b_2 {
    public static final List e = Collections.emptyList();
}
