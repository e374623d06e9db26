// Stand-in for AndroidX SafeIterableMap.ListIterator (dead library code): only the members this app calls.
package app.collect;

import java.util.Iterator;

/**
 * Removal is ignored in this stub; AndroidX moves nextEntry and expectedEnd past the removed
 * entry.
 */
public abstract class MapIterator implements Iterator, RemovalListener {
    public MapEntry expectedEnd;
    public MapEntry nextEntry;

    public MapIterator(MapEntry start, MapEntry expectedEnd) {
        this.expectedEnd = expectedEnd;
        this.nextEntry = start;
    }

    @Override
    public boolean hasNext() {
        return this.nextEntry != null;
    }

    @Override
    public Object next() {
        MapEntry result = this.nextEntry;
        this.nextEntry = (result == this.expectedEnd || result == null) ? null : result.next;
        return result;
    }

    @Override
    public void onRemoved(MapEntry entry) {
    }
}
