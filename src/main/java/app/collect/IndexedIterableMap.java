/*
 * Adds a HashMap from key to entry on top of SafeIterableMap's linked list, so findEntry is a hash
 * lookup instead of a walk. The inherited remove finds the entry through that lookup and unlinks
 * it, then the key is dropped from the index; putIfAbsent links new entries at the tail and
 * indexes them.
 */
package app.collect;

import java.util.HashMap;

public final class IndexedIterableMap extends SafeIterableMap {
    public final HashMap mIndex = new HashMap();

    @Override
    public final MapEntry findEntry(Object obj) {
        return (MapEntry) this.mIndex.get(obj);
    }

    @Override
    public final Object remove(Object obj) {
        Object remove = super.remove(obj);
        this.mIndex.remove(obj);
        return remove;
    }

    public final Object putIfAbsent(Object obj, Object obj2) {
        MapEntry findEntry = findEntry(obj);
        // An existing key keeps its old value, which is returned; null means a new entry was
        // added.
        if (findEntry != null) {
            return findEntry.value;
        }
        HashMap hashMap = this.mIndex;
        MapEntry ascendingIterator = new MapEntry(obj, obj2);
        this.size++;
        MapEntry mapEntry = this.tail;
        if (mapEntry == null) {
            this.head = ascendingIterator;
        } else {
            mapEntry.next = ascendingIterator;
            ascendingIterator.previous = mapEntry;
        }
        this.tail = ascendingIterator;
        hashMap.put(obj, ascendingIterator);
        return null;
    }
}
