/*
 * init has an empty body, so calling it has no effect.
 */
package unnamed;

public final class PlaceholderUtils{

    public static void init() {
    }
}
