// Stand-in for Material BottomSheetBehavior.StateSettlingTracker (dead library code): only the members this app calls.
package sheet;

public class StateSettler {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public void settle(int state) {
    }
}
