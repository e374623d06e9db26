// Stand-in for AndroidX AbsSavedState.EMPTY_STATE (dead library code): only the members this app calls.
package app.state;

public class EmptySavedState extends SavedStateBase {
    public EmptySavedState() {
        super();
    }
}
