/*
 * Caches one result per (model, width, height) triple in an LRU cache, using pooled key objects.
 * get takes a key from a static pool shared by every cache, looks up the result and returns the
 * key to the pool at once. put hands its key to the cache, and the key goes back to the pool only
 * when it is evicted.
 */
package unnamed;

import java.util.Queue;

public class ModelCache<A, B> {
    public final LruCache<CacheKey<A>, B> cache;

    public ModelCache(long size) {
        // Evicted keys are offered back to the pool so later lookups can reuse them.
        cache = new LruCache<CacheKey<A>, B>(size) {
            @Override
            public void onItemEvicted(CacheKey<A> key, B item) {
                key.release();
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    public B get(A model, int width, int height) {
        CacheKey<A> key = CacheKey.create(model, width, height);
        B result = cache.get(key);
        // The key is released before returning, so only the result leaves this method.
        key.release();
        return result;
    }

    public void put(A model, int width, int height, B result) {
        CacheKey<A> key = CacheKey.create(model, width, height);
        // The cache keeps this key, unreleased, until eviction.
        cache.put(key, result);
    }

    public static final class CacheKey<A> {
        /**
         * Static, so every ModelCache, whatever its type parameters, shares it; access is
         * synchronized on the queue itself.
         */
        public static final Queue<CacheKey<?>> KEY_POOL = CollectionUtils.createQueue(0);
        public int height;
        public int width;
        public A model;

        @SuppressWarnings("unchecked")
        public static <A> CacheKey<A> create(A model, int width, int height) {
            CacheKey<A> key;
            synchronized (KEY_POOL) {
                key = (CacheKey<A>) KEY_POOL.poll();
            }
            if (key == null) {
                key = new CacheKey<>();
            }
            key.init(model, width, height);
            return key;
        }

        public final void init(A model, int width, int height) {
            // A pooled key is fully overwritten here, so no earlier values survive once create
            // returns it.
            this.model = model;
            this.width = width;
            this.height = height;
        }

        public void release() {
            synchronized (KEY_POOL) {
                KEY_POOL.offer(this);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object o) {
            // equals and hashCode both call methods on model, so a null model throws
            // NullPointerException.
            boolean result = false;
            if (o instanceof CacheKey) {
                CacheKey<A> other = (CacheKey<A>) o;
                result = width == other.width
                        && height == other.height
                        && model.equals(other.model);
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Example: height 2 and width 3 give 31*2+3 = 65, then 31*65 plus the model's hash.
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }
    }
}
