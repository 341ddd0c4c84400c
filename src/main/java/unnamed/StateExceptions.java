/*
 * Helper that throws IllegalStateException carrying the given message and cause.
 */
package unnamed;

public final class StateExceptions {
    public static void fail(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }
}
