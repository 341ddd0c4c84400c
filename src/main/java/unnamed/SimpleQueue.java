/*
 * Minimal queue: offer reports success, poll may throw, plus isEmpty and clear.
 */
package unnamed;

public interface SimpleQueue<T> {

    boolean offer(T value);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
