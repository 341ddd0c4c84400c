package unnamed;

public final class AssertUtil {
    /**
     * Always throws, with the message prefix followed by value, e.g. "index=3".
     */
    public static void throwAssertion(String prefix, int value) {
        throw new AssertionError(new StringBuilder(prefix).append(value).toString());
    }
}
