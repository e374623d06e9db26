/*
 * Keeps key-value entries in a doubly linked list in insertion order, with head, tail and size
 * kept in step by remove and by subclasses that add entries. Each iterator handed out is recorded
 * in a WeakHashMap, so one its caller drops falls out of the map, and remove tells every recorded
 * iterator about the entry before unlinking it. findEntry walks the list and can be overridden
 * with a faster lookup; equals, hashCode and toString all go through iterator().
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {
    public final WeakHashMap iterators = new WeakHashMap();
    public MapEntry head;
    public MapEntry tail;
    public int size = 0;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        // Sizes are compared first, then entries are matched pairwise in list order, so the same
        // pairs in a different order are unequal; true needs both iterators to run out together.
        if (this.size != safeIterableMap.size) {
            return false;
        }
        Iterator it = iterator();
        Iterator it2 = safeIterableMap.iterator();
        while (true) {
            MapIterator mapIterator = (MapIterator) it;
            if (mapIterator.hasNext() && ((MapIterator) it2).hasNext()) {
                Map.Entry entry = (Map.Entry) mapIterator.next();
                Object next = ((MapIterator) it2).next();
                if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                    return false;
                }
                continue;
            }
            return !mapIterator.hasNext() && !((MapIterator) it2).hasNext();
        }
    }

    @Override
    public final int hashCode() {
        MapIterator mapIterator = (MapIterator) iterator();
        int i = 0;
        while (mapIterator.hasNext()) {
            i += ((Map.Entry) mapIterator.next()).hashCode();
        }
        return i;
    }

    public MapEntry findEntry(Object obj) {
        MapEntry mapEntry = this.head;
        // Stored keys must be non-null, since each one's equals is called with the argument; a
        // missing key yields null.
        while (mapEntry != null && !mapEntry.key.equals(obj)) {
            mapEntry = mapEntry.next;
        }
        return mapEntry;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        AscendingIterator ascendingIterator = new AscendingIterator(this.head, this.tail, 0);
        this.iterators.put(ascendingIterator, Boolean.FALSE);
        return ascendingIterator;
    }

    public Object remove(Object obj) {
        MapEntry findEntry = findEntry(obj);
        if (findEntry == null) {
            return null;
        }
        this.size--;
        // Listeners run while the entry still holds its neighbour links, which are only cleared at
        // the end.
        if (!this.iterators.isEmpty()) {
            Iterator it = this.iterators.keySet().iterator();
            while (it.hasNext()) {
                ((RemovalListener) it.next()).onRemoved(findEntry);
            }
        }
        MapEntry mapEntry = findEntry.previous;
        MapEntry mapEntry2 = findEntry.next;
        // Example: removing B from A, B, C sets A.next to C and C.previous to A; removing the only
        // entry sets both head and tail to null.
        if (mapEntry != null) {
            mapEntry.next = mapEntry2;
        } else {
            this.head = mapEntry2;
        }
        MapEntry mapEntry3 = findEntry.next;
        if (mapEntry3 != null) {
            mapEntry3.previous = mapEntry;
        } else {
            this.tail = mapEntry;
        }
        findEntry.next = null;
        findEntry.previous = null;
        return findEntry.value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        MapIterator mapIterator = (MapIterator) iterator();
        while (mapIterator.hasNext()) {
            sb.append(((Map.Entry) mapIterator.next()).toString());
            if (mapIterator.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
