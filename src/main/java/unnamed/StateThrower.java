/*
 * Throws IllegalStateException whose message joins message, arg1 and arg2 in order, with a null
 * printed as "null".
 */
package unnamed;

public final class StateThrower {

	public StateThrower() {
	}

	public static void fail(String message, Object arg1, Object arg2)
	{
		StringBuilder sb = new StringBuilder(message).append(arg1).append(arg2);
		throw new IllegalStateException(sb.toString());
	}
}
