// Stand-in for AppCompat Toolbar (dead library code): only the members this app calls.
package androidx.appcompat.widget;

public class Toolbar {
    public ActionMenuView mMenuView;
}
