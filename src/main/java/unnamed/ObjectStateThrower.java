/*
 * Throws IllegalStateException whose message is msg followed by arg's string form.
 */
package unnamed;

public final class ObjectStateThrower {

	public static void fail(final String msg, final Object arg) {
		StringBuilder b = new StringBuilder(msg).append(arg);
		throw new IllegalStateException(b.toString());
	}

}
