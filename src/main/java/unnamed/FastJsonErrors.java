/*
 * Throws a fastjson JSONException carrying the given message; never returns normally.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;

public final class FastJsonErrors {
    public static void throwError(String message) {
        throw new JSONException(message);
    }
}
