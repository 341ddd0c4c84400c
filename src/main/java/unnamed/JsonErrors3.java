/*
 * Throws a fastjson JSONException whose message is the prefix followed by the value's string form.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;

public final class JsonErrors3 {
    public static void fail(String prefix, Object value) {
        String message = prefix + value;
        throw new JSONException(message);
    }
}
