/*
 * Always throws IllegalArgumentException whose message joins both bounds with no separator.
 */
package unnamed;

public final class IllegalArgumentThrower {
    public static void throwIllegalArgument(Object lowerBound, Object upperBound) {
        throw new IllegalArgumentException("" + lowerBound + upperBound);
    }
}
