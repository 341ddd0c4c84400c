/*
 * Converts between JSON text and Java objects with a fresh Gson instance per call, and classifies
 * strings as JSON arrays or objects. The two fromJson overloads delegate to fromJson2 and
 * fromJsonType, so a null string gives null on every parse path instead of reaching Gson.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Json转bean对象工具类
 */

public class GsonUtils {

    public static  <T> T fromJson2(String json, Class<T> tClass) {
        if (json==null){
            return null;
        }
        return new Gson().fromJson(json, tClass);
    }

    public static  <T> T fromJsonType(String json, Type tType) {
        if (json==null){
            return null;
        }
        return new Gson().fromJson(json, tType);
    }

    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }

    /**
     * Checks only the text, without parsing: "[{\"a\":1}]" is true, but "[]", "[1,2]" and anything
     * with leading or trailing spaces are false.
     */
    public static boolean isJsonArray(String json) {
        if (!TextUtils.isEmpty(json) && json.startsWith("[{") && json.endsWith("}]")) {
            return true;
        }
        return false;
    }

    /**
     * Also text-only, so "{}" and even a malformed "{ x }" are true, while " {}" with a leading
     * space is false.
     */
    public static boolean isJsonObject(String json) {
        if (!TextUtils.isEmpty(json) && json.startsWith("{") && json.endsWith("}")) {
            return true;
        }
        return false;
    }

    /** Same as fromJson2. */
    public static <T> T fromJson(String json, Class<T> tClass) {
        return fromJson2(json, tClass);
    }

    /** Same as fromJsonType. */
    public static <T> T fromJson(String json, Type type) {
        return fromJsonType(json, type);
    }

    /** True when json parses as JSON (Gson's lenient parser); null or empty gives false. */
    public static boolean isValidJsonFormat(String json) {
        if (TextUtils.isEmpty(json)) return false;
        try {
            JsonParser.parseString(json);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
