/*
 * Throws an unchecked RuntimeException with the given message and never returns normally.
 */
package unnamed;

public final class RuntimeExceptionThrower {
    public static void throwRuntime(String msg) {
        throw new RuntimeException(msg);
    }
}
