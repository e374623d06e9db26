// Stand-in for AppCompat MenuPopupHelper's dismiss listener (dead library code): only the members this app calls.
package widget.popup;

public class PopupCallback {
    public final CascadingPopup owner;

    public PopupCallback(CascadingPopup owner) {
        this.owner = owner;
    }
}
