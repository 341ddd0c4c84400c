/*
 * Always throws IllegalStateException whose message is the prefix followed by the three arguments'
 * string forms.
 */
package unnamed;

public final class ThrowHelper3 {

    public static void throwIllegalState(String message, Object arg1, Object arg2, Object arg3) {
        throw new IllegalStateException(new StringBuilder(message).append(arg1).append(arg2).append(arg3).toString());
    }
}
