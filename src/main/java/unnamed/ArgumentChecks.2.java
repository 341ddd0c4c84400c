package unnamed;

public final class ArgumentChecks {
    /**
     * Always throws. The message is message, val1 and val2 joined with no separators.
     */
    public static void failWith(String message, Object val1, Object val2) {
        String fullMessage = new StringBuilder(message)
                .append(val1)
                .append(val2)
                .toString();
        throw new IllegalArgumentException(fullMessage);
    }
}
