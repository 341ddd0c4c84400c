/*
 * Both methods join their arguments in order with a StringBuilder and throw the result as an
 * IllegalArgumentException, so neither one ever returns normally.
 */
package unnamed;

public final class ArgumentChecks {
    public static void throwIllegalArgument(
            final String prefix, final int value, final Object detail) {
        // With prefix "n=", value 5 and detail " too big", the message is "n=5 too big".
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append(detail).toString());
    }

    public static void failWith(String message, Object val1, Object val2) {
        String fullMessage = new StringBuilder(message)
                .append(val1)
                .append(val2)
                .toString();
        throw new IllegalArgumentException(fullMessage);
    }
}
