/*
 * Maps a ShareAuthPlatformType to the matching Umeng-backed Auth implementation in this package,
 * building each one with the same activity and callback. A null type gives a placeholder whose
 * auth, isAuth and removeAuth return false. A non-null type outside the six handled ones gives
 * null, so callers must check the result.
 */
package com.lorvitia.umeng.shareauth.auth;

import android.app.Activity;

import com.lorvitia.shareauth.Auth;
import com.lorvitia.shareauth.AuthCallback;
import com.lorvitia.shareauth.AuthInterface;
import com.lorvitia.shareauth.ShareAuthPlatformType;

public class AuthFactory {
    public static AuthInterface createrAuthImpl(ShareAuthPlatformType platformType, Activity activity, AuthCallback callback) {
        if (null != platformType) {
            if (platformType == ShareAuthPlatformType.QQ) {
                return new AuthQQ(activity, callback);
            } else if (platformType == ShareAuthPlatformType.Qzone) {
                return new AuthQZone(activity, callback);
            } else if (platformType == ShareAuthPlatformType.Sina) {
                return new AuthSina(activity, callback);
            } else if (platformType == ShareAuthPlatformType.Wechat) {
                return new AuthWechat(activity, callback);
            } else if (platformType == ShareAuthPlatformType.Twitter) {
                return new AuthTwitter(activity, callback);
            } else if (platformType == ShareAuthPlatformType.Facebook) {
                return new AuthFacebook(activity, callback);
            } else {
                // Any type not matched above lands here, so the result is null rather than the
                // no-op object.
                return null;
            }
        } else {
            // No platform given: an implementation that does nothing
            return new Auth(activity, callback) {
                @Override
                public boolean removeAuth() {
                    return false;
                }

                @Override
                public boolean auth() {
                    return false;
                }

                @Override
                public void registerAuthCallback(AuthCallback callback) {

                }

                @Override
                public void release() {

                }

                @Override
                public boolean isAuth() {
                    return false;
                }
            };
        }
    }
}
