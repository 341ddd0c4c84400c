/*
 * Throws a checked IOException carrying the given message and never returns normally.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionThrower {
    public static void throwIo(String message) throws IOException {
        throw new IOException(message);
    }
}
