/*
 * Throws a new em exception carrying the given message; never returns normally.
 */
package unnamed;

public final class ErrorUtils {

	public static void throwError(final String msg) throws com.amap.api.mapcore.util.em {
		throw new com.amap.api.mapcore.util.em(msg);
	}

}
