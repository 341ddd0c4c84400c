package com.melvivan.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.PreferenceUtils;

/**
 * The same store as unnamed.PreferenceUtils (callers share keys such as "app_net_token").
 */
public final class SharePreferenceUtils {

    public static <T> T getValueFromSP(Context context, String key, T def) {
        return PreferenceUtils.get(context, key, def);
    }

    public static void putValueToSP(Context context, String key, Object value) {
        PreferenceUtils.put(context, key, value);
    }

    public static void registerSharedPreferenceChangeListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceUtils.prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterSharedPreferenceChangeListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceUtils.prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
