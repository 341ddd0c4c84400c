/*
 * Joins the four arguments in order into an IllegalArgumentException message and throws it.
 */
package unnamed;

public final class ArgumentErrors4 {
    public static void failWithMessage(String s1, int n1, Object obj, int n2) {
        String result = new StringBuilder(s1).append(n1).append(obj).append(n2).toString();
        throw new IllegalArgumentException(result);
    }
}
