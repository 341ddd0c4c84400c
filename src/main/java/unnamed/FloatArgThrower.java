package unnamed;

public final class FloatArgThrower {

    /**
     * Always throws IllegalArgumentException with msg followed by the float's string form.
     */
    public static void fail(String msg, float arg) {
        StringBuilder b = new StringBuilder(msg).append(arg);
        throw new IllegalArgumentException(b.toString());
    }

}
