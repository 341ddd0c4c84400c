/*
 * Links the user's account with Strava through the app's server and keeps the link status in one
 * preference string. Binding, unbinding and token updates each send a request carrying the session
 * token from UserSessionManager, the app version and the language. Each then records the outcome
 * locally and notifies the stored callback. The status is kept as token, flag and user id joined
 * by "&", and isSync reads it back only for the current user.
 */
package com.melvivan.engine.user;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melvivan.R;
import com.melvivan.api.UserApi;
import com.melvivan.api.callback.CommStringCallback;
import com.melvivan.application.MelviVanApp;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.ToastUtils;

import unnamed.UserSessionManager;

import org.json.JSONObject;

public class StravaSync {
    /**
     * Only one callback of each kind is held. A new request replaces the stored one, and the
     * callback is cleared after the first response, so each is notified at most once.
     */
    private StravaCallback mSyncCallback;
    private StravaCallback mUpdateCallback;

    private static class Holder {
        static final StravaSync stravaSync = new StravaSync();
    }

    private StravaSync() {
    }

    public static StravaSync getInstance() {
        return Holder.stravaSync;
    }

    public interface StravaCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * strava同步
     */
    public void reqSyncRecordToStrava(String sToken, String refreshToken, String repiresAt, StravaCallback stravaCallback) {
        mSyncCallback = stravaCallback;
        syncAction(sToken, refreshToken, repiresAt, true);
    }

    /**
     * 解除绑定strava
     */
    public void cancelSyncRecordToStrave(String sToken, StravaCallback stravaCallback) {
        mSyncCallback = stravaCallback;
        syncAction(sToken, "", "", false);
    }

    /**
     * isSync picks the request flag, 1 to bind and 0 to unbind. userId is read once here, so the
     * saved status belongs to the user who started the request even if the session changes before
     * the server answers.
     */
    private void syncAction(final String sToken, String refreshToken, String repiresAt, final boolean isSync) {
        String lang = LanguageUtils.getLanguageType(MelviVanApp.sContext);
        String accessToken = UserSessionManager.getInstance().getToken();
        final String userId = UserSessionManager.getInstance().getUserId();
        try {
            String apVersion = AppUtils.getAppVersion(MelviVanApp.sContext);
            UserApi.getInstance().requestSyncStrava(sToken, refreshToken, repiresAt, accessToken, apVersion, isSync ? 1 : 0, lang, new CommStringCallback() {
                @Override
                public void onResponseError(Exception e, int id) {
                    // Any failed request stores the token as not synced, whether it was binding or
                    // unbinding.
                    saveStravaInfoToPrefers(sToken, 0, userId);
                    if (mSyncCallback != null) {
                        mSyncCallback.onFail();
                    }
                    ToastUtils.toast(R.string.req_fail, MelviVanApp.sContext);
                    clearSyncCallback();
                }

                @Override
                public void onResponseSuccess(String result, JSONObject jsonObject, int id) {
                    if (isSync) {
                        saveStravaInfoToPrefers(sToken, 1, userId);
                    } else {
                        saveStravaInfoToPrefers(sToken, 0, userId);
                    }
                    if (mSyncCallback != null) {
                        mSyncCallback.onSuccess();
                    }
                    clearSyncCallback();
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // If the app version cannot be read, no request is sent and the callback is dropped
            // without being called.
            e.printStackTrace();
            clearSyncCallback();
        }
    }

    /**
     * 更新token
     */
    public void updateStravaToken(final String newStravaToken, final String oldStravaToken, StravaCallback stravaCallback) {
        mUpdateCallback = stravaCallback;
        String lang = LanguageUtils.getLanguageType(MelviVanApp.sContext);
        String accessToken = UserSessionManager.getInstance().getToken();
        try {
            String apVersion = AppUtils.getAppVersion(MelviVanApp.sContext);
            UserApi.getInstance().updateStravaToken(accessToken, newStravaToken, apVersion, lang, new CommStringCallback() {
                @Override
                public void onResponseError(Exception e, int id) {
                    StravaSync.getInstance().saveStravaInfoToPrefers(oldStravaToken, 0, UserSessionManager.getInstance().getUserId());
                    if (mUpdateCallback != null) {
                        mUpdateCallback.onFail();
                    }
                    clearUpdateCallback();
                }

                @Override
                public void onResponseSuccess(String result, JSONObject jsonObject, int id) {
                    StravaSync.getInstance().saveStravaInfoToPrefers(newStravaToken, 1, UserSessionManager.getInstance().getUserId());
                    if (mUpdateCallback != null) {
                        mUpdateCallback.onSuccess();
                    }
                    clearUpdateCallback();
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // If the version cannot be read, no request is sent and the update callback is not
            // called.
            e.printStackTrace();
        }

    }

    /**
     * Stores e.g. token "abc", sync 1 and user "123" as "abc&1&123" under one key, replacing any
     * earlier value.
     */
    public void saveStravaInfoToPrefers(String stravaToken, int sync, String userId) {
        String sync_strava = stravaToken + "&" + sync + "&" + userId;
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KEY_SYNC_STRAVA_FLAG", sync_strava);
    }

    public void clearStravaInfo() {
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KEY_SYNC_STRAVA_FLAG", "");
    }

    /**
     * Reads the status back: "abc&1&123" counts as synced only while the current user id is "123".
     * An empty user id leaves a trailing empty part that split drops, so fewer than three parts
     * remain and the result is false.
     */
    public boolean isSync() {
        String sync_strava = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "KEY_SYNC_STRAVA_FLAG", "");
        boolean isSync = false;
        if (!TextUtils.isEmpty(sync_strava)) {
            String[] split = sync_strava.split("&");
            if (split.length >= 3) {
                String sync = split[1];
                String userid = split[2];
                if ("1".equals(sync) && UserSessionManager.getInstance().getUserId().equals(userid)) {
                    isSync = true;
                }
            }
        }
        return isSync;
    }

    public void clearUpdateCallback() {
        mUpdateCallback = null;
    }

    public void clearSyncCallback() {
        mSyncCallback = null;
    }

}
