/*
 * Throws IndexOutOfBoundsException whose message is the text followed directly by the index.
 */
package unnamed;

public final class IndexChecks {
    public static void indexOutOfBounds(String message, long index) {
        String fullMessage = new StringBuilder(message)
                .append(index)
                .toString();
        throw new IndexOutOfBoundsException(fullMessage);
    }
}
