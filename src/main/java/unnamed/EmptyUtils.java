/*
 * Holds one static method whose empty body has no effect.
 */
package unnamed;

public final class EmptyUtils {

    public static void doNothing() {
    }
}
