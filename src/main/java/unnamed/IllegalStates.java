package unnamed;

public final class IllegalStates {
    /**
     * Always throws. A null message gives the message "null".
     */
    public static void throwIllegalState(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }
}
