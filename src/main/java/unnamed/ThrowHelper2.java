/*
 * Throws an IllegalArgumentException carrying the given message, and never returns normally.
 */
package unnamed;

public final class ThrowHelper2 {
    public ThrowHelper2() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
