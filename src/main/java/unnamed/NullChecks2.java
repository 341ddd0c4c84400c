package unnamed;

public final class NullChecks2 {

    /**
     * Always throws, with name as the message.
     */
    public static void throwNpe(String name) {
        throw new NullPointerException(name);
    }
}
