package unnamed;

import android.content.ComponentCallbacks2;

public class ResourceLruCache extends LruCache<CacheKey, Resource<?>> implements MemoryCache {
    /**
     * @param maxSize the maximum total size of the cached resources
     */
    public ResourceLruCache(long maxSize) {
        super(maxSize);
    }

    public MemoryCache.ResourceRemovedListener listener;

    /**
     * A null entry falls back to the base class size; otherwise the resource's own size counts
     * against maxSize.
     */
    @Override
    public int getSize(Resource<?> item) {
        if (item == null) {
            return super.getSize(null);
        } else {
            return item.getSize();
        }
    }

    /**
     * The listener only hears about non-null evicted resources; with no listener set, evictions
     * are silent.
     */
    @Override
    public void onItemEvicted(CacheKey key, Resource<?> item) {
        if (listener != null && item != null) {
            listener.onResourceRemoved(item);
        }
    }

    @Override
    public void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }

    /**
     * Levels below UI_HIDDEN, other than RUNNING_CRITICAL, leave the cache untouched.
     */
    @Override
    public void trimMemory(int level) {
        // Clear everything in the background, halve the cache when the UI is hidden or memory is critical.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // A max size of 100 MB keeps at most 50 MB.
            trimToSize(getMaxSize() / 2);
        }
    }
}
