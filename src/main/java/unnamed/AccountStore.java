package unnamed;

import com.melvivan.application.ElnetroApp;

/**
 * The IM (NIM) account and token of the logged-in user, kept in preferences: saved after login,
 * read by the team call, cleared at logout.
 */
public class AccountStore {
    private static final String KEY_ACCOUNT = "nim_account";
    private static final String KEY_TOKEN = "nim_token";

    public static void setNimAccount(String account) {
        PreferenceUtils.putString(ElnetroApp.appContext, KEY_ACCOUNT, account);
    }

    public static void setNimToken(String token) {
        PreferenceUtils.putString(ElnetroApp.appContext, KEY_TOKEN, token);
    }

    public static String getAccount() {
        return PreferenceUtils.getString(ElnetroApp.appContext, KEY_ACCOUNT, "");
    }

    public static String getToken() {
        return PreferenceUtils.getString(ElnetroApp.appContext, KEY_TOKEN, "");
    }

    public static void clear() {
        PreferenceUtils.prefs(ElnetroApp.appContext).edit().remove(KEY_ACCOUNT).remove(KEY_TOKEN).apply();
    }
}
