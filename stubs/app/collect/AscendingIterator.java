// Stand-in for AndroidX SafeIterableMap.AscendingIterator (dead library code): only the members this app calls.
package app.collect;

public class AscendingIterator extends MapIterator {
    public AscendingIterator(MapEntry start, MapEntry expectedEnd, int kind) {
        super(start, expectedEnd);
    }
}
