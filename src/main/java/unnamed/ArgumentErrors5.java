/*
 * Builds an exception message from a prefix, a decimal number and one character, then throws it as
 * an IllegalArgumentException.
 */
package unnamed;

public final class ArgumentErrors5 {

    /**
     * The method never returns normally; for example ("n=", 5, 65) throws with the message "n=5A".
     */
    public static void throwIllegalArgumentWithValue(String prefix, int number, int charCode) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(number);
        // The cast keeps only the low 16 bits of charCode, so it is appended as a single char, not
        // as digits.
        sb.append((char) charCode);
        throw new IllegalArgumentException(sb.toString());
    }
}
