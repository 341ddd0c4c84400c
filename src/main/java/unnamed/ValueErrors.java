/*
 * Always throws IllegalArgumentException whose message is prefix followed by n.
 */
package unnamed;

public final class ValueErrors
{
    public static void throwWithValue(final String prefix, final long n) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(n).toString());
    }
}
