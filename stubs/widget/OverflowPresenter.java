// Stand-in for AppCompat ActionMenuPresenter (dead library code): only the members this app calls.
package widget;

public class OverflowPresenter {
    public boolean showOverflowMenu() {
        return false;
    }
}
