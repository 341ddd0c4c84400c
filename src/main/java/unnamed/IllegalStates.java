package unnamed;

public final class IllegalStates {
    /**
     * Always throws. A null obj gives the message "null".
     */
    public static void throwIllegalState(Object obj) {
        throw new IllegalStateException(String.valueOf(obj));
    }
}
