package unnamed;

public final class StateExceptions2 {
    /**
     * Always throws. The message is the text followed by param, e.g. "bad: " and 5 give "bad: 5".
     */
    public static void throwIllegalState(String message, Object param) {
        throw new IllegalStateException(new StringBuilder(message).append(param).toString());
    }
}
