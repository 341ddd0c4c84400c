package unnamed;

/**
 * Always throws. The message is prefix, value and detail joined, for example "n=", 3, "!" gives
 * "n=3!".
 */
public final class ArgumentChecks {
    public static void throwIllegalArgument(
            final String prefix, final int value, final Object detail) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append(detail).toString());
    }
}
