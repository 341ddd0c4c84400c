/*
 * Throws Gson's JsonIOException with the element's toString appended straight to the message, with
 * no separator.
 */
package unnamed;

import com.google.gson.JsonIOException;

public final class JsonErrors {
    public static void throwJsonIo(String message, Object jsonElement) {
        throw new JsonIOException(message + jsonElement.toString());
    }
}
