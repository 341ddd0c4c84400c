/*
 * Throws IllegalStateException with a message built by String.format from format and args.
 */
package unnamed;

public final class Failures {
    public static void failWithFormat(String format, Object[] args) {
        throw new IllegalStateException(String.format(format, args));
    }
}
