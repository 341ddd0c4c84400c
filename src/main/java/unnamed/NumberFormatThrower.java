package unnamed;

public final class NumberFormatThrower {
    /**
     * Always throws; the message is str, then obj, then obj2, concatenated.
     */
    public static void throwFormatted(String str, Object obj, Object obj2) {
        throw new NumberFormatException(new StringBuilder(str).append(obj).append(obj2).toString());
    }
}
