package unnamed;

public final class NullChecks2 {

    /**
     * Always throws, with name as the message.
     */
    public static void throwNpe(String name) {
        throw new NullPointerException(name);
    }

    /** Same as throwNpe. */
    public static void fail(String name) {
        throwNpe(name);
    }

    /** Same as throwNpe. */
    public static void throwNullPointer(String name) {
        throwNpe(name);
    }

    /** Same as throwNpe. */
    public static void reportNull(String name) {
        throwNpe(name);
    }
}
