/*
 * Builds a message from msg followed by the string form of arg, then throws
 * IllegalArgumentException.
 */
package unnamed;

public final class ArgumentExceptionThrower {
    public static void throwIllegalArgument(String msg, Object arg) {
        StringBuilder sb = new StringBuilder(msg);
        sb.append(arg);
        throw new IllegalArgumentException(sb.toString());
    }
}
