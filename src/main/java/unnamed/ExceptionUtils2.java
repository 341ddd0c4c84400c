package unnamed;

public final class ExceptionUtils2 {

    /**
     * Always throws. Even a RuntimeException is wrapped, so callers see it as the cause.
     */
    public static void propagate(Throwable throwable) {
        throw new RuntimeException(throwable);
    }
}
