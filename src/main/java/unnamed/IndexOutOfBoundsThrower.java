/*
 * Always throws StringIndexOutOfBoundsException with the given message and never returns normally.
 */
package unnamed;

public final class IndexOutOfBoundsThrower {
    public static void throwIndexOutOfBounds(String message) {
        throw new StringIndexOutOfBoundsException(message);
    }
}
