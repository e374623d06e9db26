// Stand-in for AppCompat MenuPresenter.Callback (dead library code): only the members this app calls.
package widget.popup;

public interface MenuAdapter {
}
