package unnamed;

public final class AssertUtil {
    /**
     * Always throws, with the message str followed by i, e.g. "index=3".
     */
    public static void throwAssertion(String str, int i) {
        throw new AssertionError(new StringBuilder(str).append(i).toString());
    }
}
