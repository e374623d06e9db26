// Stand-in for Material BottomSheetBehavior (dead library code): only the members this app calls.
package com.google.android.material.bottomsheet;

import drag.DragHelper;

public class BottomSheetBehavior {
    public static final int STATE_SETTLING = 2;

    public DragHelper viewDragHelper;
    public int state;

    public void setStateInternal(int state) {
    }
}
