// Stand-in for AndroidX SafeIterableMap.SupportRemove (dead library code): only the members this app calls.
package app.collect;

public interface RemovalListener {
    void onRemoved(MapEntry entry);
}
