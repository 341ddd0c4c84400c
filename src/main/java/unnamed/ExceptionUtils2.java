package unnamed;

public final class ExceptionUtils2 {

    /** Logs a failure the caller goes on after. */
    public static void log(Throwable throwable) {
        android.util.Log.e("ExceptionUtils2", String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * Always throws. Even a RuntimeException is wrapped, so callers see it as the cause.
     */
    public static void propagate(Throwable throwable) {
        throw new RuntimeException(throwable);
    }
}
