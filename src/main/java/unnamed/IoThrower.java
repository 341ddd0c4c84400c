/*
 * Always throws IOException whose message is the prefix followed by one argument's string form.
 */
package unnamed;

import java.io.IOException;

public final class IoThrower {

    public static void throwIoException(String message, Object arg) throws IOException {
        throw new IOException(new StringBuilder(message).append(arg).toString());
    }
}
