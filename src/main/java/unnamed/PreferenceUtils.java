/*
 * All settings live in the default shared preferences, reached through prefs on each call. The
 * typed pairs read or write one type. The generic get and put choose the type at run time: get
 * from the default's class, put from the value's class. setInt, getValue and putValue only forward
 * to putInt, get and put. Every write uses apply, so it shows in memory at once while the disk
 * write happens later with no result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * The app's key-value settings, kept in the default shared preferences. get/getValue return the
 * stored value of the default's type, or the default when nothing is stored.
 */
public final class PreferenceUtils {

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def) {
        SharedPreferences sp = prefs(context);
        // An absent key gives back def unchanged, null included, without reading any type.
        if (!sp.contains(key)) return def;
        Object v;
        // The type comes from def's class, not from what is stored, so the key must hold that
        // type; SharedPreferences throws ClassCastException otherwise, e.g. for an Integer default
        // over a stored String.
        if (def instanceof Boolean) v = sp.getBoolean(key, (Boolean) def);
        else if (def instanceof Integer) v = sp.getInt(key, (Integer) def);
        else if (def instanceof Long) v = sp.getLong(key, (Long) def);
        else if (def instanceof Float) v = sp.getFloat(key, (Float) def);
        else if (def instanceof Set) v = sp.getStringSet(key, (Set<String>) def);
        else v = sp.getString(key, def == null ? null : def.toString());
        return (T) v;
    }

    public static <T> T getValue(Context context, String key, T def) {
        return get(context, key, def);
    }

    /** Stores value under its own type; null removes the key. */
    @SuppressWarnings("unchecked")
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        // Removing on null means a later get returns its default.
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else if (value instanceof Set) e.putStringSet(key, (Set<String>) value);
        else e.putString(key, value.toString());
        e.apply();
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }
}
