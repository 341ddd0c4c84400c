/*
 * Throws IllegalArgumentException with the name and the float value joined without a separator.
 */
package unnamed;

public final class ArgumentErrors3 {

    public static void throwIllegalArgument(String valueName, float argumentInput) {
        String message = new StringBuilder(valueName).append(argumentInput).toString();
        throw new IllegalArgumentException(message);
    }
}
