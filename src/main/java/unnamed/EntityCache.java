/*
 * Cache contract for SessionProvider items looked up by a long id.
 */
package unnamed;

import java.util.Map;

public interface EntityCache<T extends SessionProvider> {
    T get(long id);

    Map<Long, T> getAll();

    T getLatest();

    void put(T item);

    void remove(long id);
}
