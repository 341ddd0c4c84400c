package unnamed;

public final class IllegalArgumentThrower3 {
    /**
     * Always throws. message is a String.format pattern, e.g. "%d items" with {3} gives "3 items".
     */
    public static void throwIllegalArgument(String message, Object[] param) {
        throw new IllegalArgumentException(String.format(message, param));
    }
}
