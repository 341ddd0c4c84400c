/*
 * Keeps images in a size-limited EntryCache and passes everything that leaves it to the WeakCache
 * given as clock. An image larger than currentTime, which actually returns the cache's maximum
 * size, is never stored here: any entry under its key is removed and the image goes straight to
 * clock. Whenever EntryCache calls onEntryRemoved, the old value is also put into clock.
 */
package unnamed

internal class MemoryCache2(
    size: Long,
    private val clock: WeakCache,
) : StrongCache {

    /**
     * this is passed in so that EntryCache can reach clock when an entry leaves.
     */
    private val entries = EntryCache(size, this)

    override val size: Long get() = entries.size()

    val currentTime: Long get() = entries.maxSize()

    override fun get(key: ImageMemoryCache.Key): ImageMemoryCache.Value? {
        val cacheEntry = entries.get(key)
        return if (cacheEntry != null) {
            ImageMemoryCache.Value(cacheEntry.engine, cacheEntry.extras)
        } else {
            null
        }
    }

    override fun put(key: ImageMemoryCache.Key, engine: CachedImage, extras: Map<String, Any>, size: Long) {
        when {
            // Example: with a maximum size of 100, an image of size 150 skips entries and goes to
            // clock, while one of size 100 is stored here.
            size > currentTime -> {
                entries.remove(key)
                clock.put(key, engine, extras, size)
            }
            else -> entries.put(key, CacheEntry(engine, extras, size))
        }
    }

    override fun trimTo(size: Long) = entries.trimToSize(size)

    override fun clear() = entries.clear()

    /**
     * This check reports whether the key is present in entries.
     */
    override operator fun contains(key: ImageMemoryCache.Key) = entries.get(key) != null

    private class EntryCache(
        size: Long,
        private val owner: MemoryCache2,
    ) : SizeLimitedCache<ImageMemoryCache.Key, CacheEntry>(size) {

        /**
         * The weight of each entry is its timestamp field, which holds the size given to put.
         */
        override fun sizeOf(key: ImageMemoryCache.Key, value: CacheEntry): Long = value.timestamp

        override fun onEntryRemoved(
            key: ImageMemoryCache.Key,
            oldValue: CacheEntry,
            newValue: CacheEntry?,
        ) {
            owner.clock.put(key, oldValue.engine, oldValue.extras, oldValue.timestamp)
        }
    }

    private class CacheEntry(
        val engine: CachedImage,
        val extras: Map<String, Any>,
        val timestamp: Long,
    )
}
