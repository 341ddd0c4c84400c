/*
 * Always throws NoSuchElementException whose message joins message, first and second with no
 * separator.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ThrowHelper {
    public static void throwNoSuchElement(String message, Object first, Object second) {
        throw new NoSuchElementException((new StringBuilder(message)).append(first).append(second).toString());
    }
}
