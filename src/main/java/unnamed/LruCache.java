/*
 * Caches values by key up to a size budget and evicts least recently used entries first. The
 * LinkedHashMap runs in access order, so get and put move a key to the end and iteration starts at
 * the least recently used one. trimToSize drops entries from that end, calling onItemEvicted for
 * each, until currentSize fits. Each Entry2 keeps the size that sizeOf gave at insertion, so
 * removal subtracts exactly what was added.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<Ts, Y> {
    public final Map<Ts, Entry2<Y>> cache = new LinkedHashMap<>(100, 0.75f, true);
    public final long initialMaxSize;
    public long maxSize;
    public long currentSize;

    public LruCache(long size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    public void evictAll() {
        trimToSize(0);
    }

    public final void trimToMaxSize() {
        trimToSize(maxSize);
    }

    public synchronized Y get(Ts key) {
        final Entry2<Y> entry = cache.get(key);
        return entry != null ? entry.value : null;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    public int sizeOf(Y item) {
        return 1;
    }

    public void onItemEvicted(Ts key, Y item) {
    }

    public synchronized Y put(Ts key, Y item) {
        final int size = this.sizeOf(item);
        // An item whose size is at least maxSize is not stored but reported as evicted, and any
        // existing entry for the key stays; with the default sizeOf of 1, a maxSize of 1 rejects
        // every put.
        if (size >= this.maxSize) {
            this.onItemEvicted(key, item);
            return null;
        } else {
            if (item != null) {
                this.currentSize += size;
            }

            final Entry2<Y> entry = this.cache.put(key, item == null ? null : new Entry2<>(item, size));
            // The replaced entry's size is given back, and it counts as evicted only when its
            // value differs from the new one.
            if (entry != null) {
                this.currentSize -= entry.size;
                if (!entry.value.equals(item)) {
                    this.onItemEvicted(key, entry.value);
                }
            }

            this.trimToMaxSize();
            return entry != null ? entry.value : null;
        }
    }

    public Y remove(Ts key) {
        synchronized (this) {
            final Entry2<Y> entry = this.cache.remove(key);
            if (entry != null) {
                this.currentSize -= entry.size;
                return entry.value;
            } else {
                return null;
            }
        }
    }

    public synchronized void trimToSize(long size) {

        while (currentSize > size) {
            Iterator<Map.Entry<Ts, Entry2<Y>>> iterator = cache.entrySet().iterator();
            Map.Entry<Ts, Entry2<Y>> mapEntry = iterator.next();
            Entry2<Y> entry = mapEntry.getValue();
            currentSize -= entry.size;
            Ts key = mapEntry.getKey();
            iterator.remove();
            onItemEvicted(key, entry.value);
        }
    }

    public static final class Entry2<Y> {
        public final Y value;
        public final int size;

        public Entry2(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
