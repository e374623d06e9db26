// Stand-in for AppCompat ActionMenuView (dead library code): only the members this app calls.
package androidx.appcompat.widget;

import widget.OverflowPresenter;

public class ActionMenuView {
    public OverflowPresenter mPresenter;
}
