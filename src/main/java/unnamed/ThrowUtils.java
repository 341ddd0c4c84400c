/*
 * Joins the three arguments in order into one message and throws it as a RuntimeException; it
 * never returns normally.
 */
package unnamed;

public final class ThrowUtils {
    public static void throwWithMessage(String lhs, Object rhs, Object messageSuffix) {
        StringBuilder sb = new StringBuilder(lhs);
        sb.append(rhs);
        sb.append(messageSuffix);
        throw new RuntimeException(sb.toString());
    }
}
