package com.melvivan.nim;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvivan.application.ElnetroApp;

/**
 * The NIM (NetEase IM) account and token of the logged-in user, kept in their own preferences
 * file: saved on login, read to log in to IM and enter chat rooms, cleared on logout.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        return getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getUserToken() {
        return getSharedPreferences().getString(KEY_USER_TOKEN, null);
    }

    public static void clear() {
        getSharedPreferences().edit().clear().apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return ElnetroApp.sContext.getSharedPreferences("nim", Context.MODE_PRIVATE);
    }
}
