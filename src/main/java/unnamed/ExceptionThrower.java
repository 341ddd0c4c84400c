/*
 * Throws an IllegalArgumentException whose message is the text followed by the four items, in
 * order.
 */
package unnamed;

public final class ExceptionThrower {
    public static void failWith(String message, Object item1, Object item2, Object item3, Object item4) {
        throw new IllegalArgumentException(new StringBuilder(message).append(item1).append(item2).append(item3).append(item4).toString());
    }
}
