/*
 * Throws an IllegalArgumentException with no message on every call and ignores its argument.
 */
package unnamed;

public final class IllegalArgumentThrower2 {
    public static void throwIllegal(Object obj) {
        throw new IllegalArgumentException();
    }
}
