/*
 * Caches lists of classes keyed by a triple of resource, transcode and data classes.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Class for interacting with list cache.
 */
public class MultiClassKeyCache {
    public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();
    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    public List<Class<?>> getCachedList(Class<?> resourceClass, Class<?> transcodeClass, Class<?> dataClass) {
        List<Class<?>> result;
        // Taking the spare key and leaving null means two concurrent lookups never mutate the same
        // key. A miss returns null.
        MultiClassKey key = lastKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(resourceClass, transcodeClass, dataClass);
        } else {
            key.setClasses(resourceClass, transcodeClass, dataClass);
        }
        synchronized (cache) {
            result = cache.get(key);
        }
        lastKey.set(key);
        return result;
    }

    public void putCachedList(Class<?> resourceClass, Class<?> transcodeClass, Class<?> dataClass, List<Class<?>> classes) {
        synchronized (cache) {
            // Stores a fresh key, since the spare lookup key is mutated on every lookup and must
            // not sit inside the map.
            cache.put(new MultiClassKey(resourceClass, transcodeClass, dataClass), classes);
        }
    }
}
