// Stand-in for AndroidX SimpleArrayMap (as ArrayMap, usable as a Map): c is the size.
package m;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class k_2 extends AbstractMap<String, String> {
    public int c;
    private final LinkedHashMap<String, String> entries = new LinkedHashMap<>();

    @Override
    public String put(String key, String value) {
        String old = entries.put(key, value);
        c = entries.size();
        return old;
    }

    @Override
    public Set<Map.Entry<String, String>> entrySet() {
        return Collections.unmodifiableSet(entries.entrySet());
    }
}
