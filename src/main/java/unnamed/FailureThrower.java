/*
 * Always throws an IllegalArgumentException whose message joins the service name, the float and
 * the object's string form.
 */
package unnamed;

public final class FailureThrower {

    public static void fail(final String serviceName,
        final float services,
        final Object toString) {
        throw new IllegalArgumentException(
            new StringBuilder(serviceName).append(services).append(toString).toString());
    }
}
