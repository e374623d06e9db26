// Stand-in for AppCompat MenuBuilder (dead library code): only the members this app calls.
package widget.popup;

public class MenuBuilder {
}
