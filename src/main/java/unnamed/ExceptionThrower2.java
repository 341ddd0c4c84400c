/*
 * Always throws IllegalArgumentException; the message joins number and value, e.g. 3 and "x" give
 * "3x".
 */
package unnamed;

public final class ExceptionThrower2 {
    public static void throwIllegalArgument(int number, Object value) {
        throw new IllegalArgumentException("" + number + value);
    }
}
