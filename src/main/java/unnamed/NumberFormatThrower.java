package unnamed;

public final class NumberFormatThrower {
    /**
     * Always throws; the message is prefix, then arg1, then arg2, concatenated.
     */
    public static void throwFormatted(String prefix, Object arg1, Object arg2) {
        throw new NumberFormatException(new StringBuilder(prefix).append(arg1).append(arg2).toString());
    }
}
