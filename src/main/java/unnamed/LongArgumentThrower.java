/*
 * Always throws IllegalArgumentException whose message is the prefix, a long value and one object
 * appended in turn.
 */
package unnamed;

public final class LongArgumentThrower {

    public static void throwIllegalArgument(String message, long arg1, Object arg2) {
        throw new IllegalArgumentException(new StringBuilder(message).append(arg1).append(arg2).toString());
    }
}
