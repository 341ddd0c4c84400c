/*
 * Keeps CacheItems by key and records, per key and version, when an item was first seen. touch
 * stores one item and reports its age in seconds. refresh replaces the whole map with a new list
 * at most once per 60 seconds, carrying touch times over for unchanged versions. clear empties the
 * map and lifts the refresh throttle.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ThrottledCache{
    public HashMap<String,CacheItem> entries = new HashMap<>();
    public long lastRefreshTime;
    
    public ThrottledCache(){
        lastRefreshTime = 0L;
    }

    
    /**
     * A same-version item inherits the stored touchTime, so age counts from first sight: stored at
     * 10_000 ms and touched at 75_000 ms gives 65. A new key or changed version restarts at 0.
     */
    public final long touch(CacheItem self){
        if (self == null) {
            return 0L;
        }

        HashMap<String,CacheItem> map = entries;
        String key = self.getKey();
        CacheItem existing = (CacheItem) map.get(key);

        if (existing != null && existing.getVersion() == self.getVersion()) {
            self.touchTime = existing.touchTime;
            map.put(key, self);
            long now = TimeUtil.now();
            return (now - self.touchTime) / 1000L;
        } else {
            long now = TimeUtil.now();
            self.touchTime = now;
            map.put(key, self);
            return 0L;
        }
    }
    
    public final void clear(){
        HashMap<String,CacheItem> map = entries;
        map.clear();
        lastRefreshTime = 0L;
    }

    
    public final void refresh(ArrayList<? extends CacheItem> items){
        if (items == null) {
            return;
        }

        long now = TimeUtil.now();
        // Zero means no refresh since creation or clear, so that call always runs. With last
        // 100_000, a call at 130_000 is skipped and one at 160_000 runs.
        if (lastRefreshTime > 0L) {
            long elapsed = now - lastRefreshTime;
            if (elapsed < 60000L) {
                return;
            }
        }

        HashMap<String,CacheItem> map = entries;
        int count = items.size();

        for (int i = 0; i < count; i++) {
            CacheItem item = (CacheItem) items.get(i);
            String key = item.getKey();
            CacheItem existing = (CacheItem) map.get(key);

            // Reads the old map before it is cleared below; items with new keys keep whatever
            // touchTime they already hold.
            if (existing != null) {
                int version = existing.getVersion();
                int newVersion = item.getVersion();
                if (version == newVersion) {
                    long t = existing.touchTime;
                    item.touchTime = t;
                } else {
                    item.touchTime = now;
                }
            }
        }

        // Keys missing from the list are dropped; with duplicate keys the last item put wins.
        map.clear();
        
        int n = items.size();
        for (int i = 0; i < n; i++) {
            CacheItem item = (CacheItem) items.get(i);
            map.put(item.getKey(), item);
        }

        lastRefreshTime = now;
    }
}
