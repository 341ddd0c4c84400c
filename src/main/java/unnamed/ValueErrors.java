package unnamed;

public final class ValueErrors
{
    /**
     * Always throws. "size " with 5 gives the message "size 5".
     */
    public static void throwWithValue(final String str, final long n) {
        throw new IllegalArgumentException(new StringBuilder(str).append(n).toString());
    }
}
