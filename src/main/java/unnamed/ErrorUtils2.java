/*
 * Always throws IllegalArgumentException saying the item is unknown to the operator.
 */
package unnamed;

public final class ErrorUtils2 {

    public static void throwUnknownType(Object item, Object operator) {
        throw new IllegalArgumentException(item + " to " + operator + " unknown");
    }
}
