/*
 * Throws IllegalArgumentException naming the index and the value that accepts only non-negative
 * indices.
 */
package unnamed;

public final class NegativeIndexErrors {

    public static void throwIllegalIndex(int index, Object value) {
        throw new IllegalArgumentException("Illegal index " + index + ", "
                + value + " expects only non-negative indices");
    }
}
