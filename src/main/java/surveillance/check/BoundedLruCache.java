/*
 * A LinkedHashMap that drops its eldest entry once it holds more than a limit chosen by kind: 64
 * entries for kind 0 and 512 for any other kind. With accessOrder true, the eldest entry is the
 * least recently used one. The map is not synchronized, so shared instances must be locked by
 * their users.
 */
package surveillance.check;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedLruCache extends LinkedHashMap {
    public final int kind;

    public BoundedLruCache(int initialCapacity, float loadFactor, boolean accessOrder, int kind) {
        super(initialCapacity, loadFactor, accessOrder);
        this.kind = kind;
    }

    /**
     * LinkedHashMap calls this after each put. In a kind-0 cache, inserting the 65th entry returns
     * true and removes one entry, so the size stays at 64.
     */
    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        switch (this.kind) {
            case 0:
                return size() > 64;
            default:
                return size() > 512;
        }
    }
}
