// Stand-in for Material BottomSheetBehavior (dead library code): only the members this app calls.
package com.google.android.material.bottomsheet;

import drag.DragHelper;

public class BottomSheetBehavior {
    public DragHelper K;
    public int J;

    public void A(int state) {
    }
}
