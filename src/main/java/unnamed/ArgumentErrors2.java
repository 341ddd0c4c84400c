/*
 * Formats a message with String.format and throws the result as an IllegalArgumentException.
 */
package unnamed;

public final class ArgumentErrors2 {
    public static void throwFormatted(String message, Object[] args) {
        String formatted = String.format(message, args);
        throw new IllegalArgumentException(formatted);
    }
}
