/*
 * Always throws IllegalArgumentException whose message is the prefix followed by the four
 * arguments' string forms.
 */
package unnamed;

public final class ArgumentThrower {

    public static void throwIllegalArgument(String message, Object arg1, Object arg2, Object arg3, Object arg4) {
        throw new IllegalArgumentException(new StringBuilder(message).append(arg1).append(arg2).append(arg3).append(arg4).toString());
    }
}
