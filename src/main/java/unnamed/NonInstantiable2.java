package unnamed;

/**
 * Throws an {@link IllegalStateException}.
 */
public final class NonInstantiable2 {
    /**
     * Always throws an IllegalStateException with no message and never returns normally.
     */
    public static void fail() {
        throw new IllegalStateException();
    }
}
