package unnamed;

/**
 * Has only an empty static method. Calling no() has no effect.
 */
public final class NoOpUtils
{

    /**
     * This method does nothing.
     */
    public static void no() {
    }
}
