// Stand-in for AppCompat DropDownListView (dead library code): only the members this app calls.
package widget;

public class DrawableStateView {
    public Object pendingRefresh;

    public void drawableStateChanged() {
    }
}
