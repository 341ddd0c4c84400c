/*
 * Maps a ShareAuthPlatformType to the share implementation for that platform and passes the
 * activity, callback and params through unchanged.
 */
package com.lorvitia.umeng.shareauth.share;

import android.app.Activity;

import com.lorvitia.shareauth.Share;
import com.lorvitia.shareauth.ShareAuthPlatformType;
import com.lorvitia.shareauth.ShareCallback;
import com.lorvitia.shareauth.ShareInterface;

import java.util.Map;

public class ShareFactory {
    public static ShareInterface createrShareImpl(ShareAuthPlatformType type, Activity activity, ShareCallback callback, Map<String, String> params) {
        // A null type gets a do-nothing Share: its share() returns false without notifying the
        // callback, and its register and release calls are no-ops.
        if (type != null) {
            if (type == ShareAuthPlatformType.QQ) {
                return new ShareQQ(activity, callback, params);
            }
            if (type == ShareAuthPlatformType.Qzone) {
                return new ShareQzone(activity, callback, params);
            }
            if (type == ShareAuthPlatformType.Sina) {
                return new ShareSina(activity, callback, params);
            }
            if (type == ShareAuthPlatformType.Wechat) {
                return new ShareWechat(activity, callback, params);
            }
            if (type == ShareAuthPlatformType.WechatCircle) {
                return new ShareWechatCircle(activity, callback, params);
            }
            if (type == ShareAuthPlatformType.Twitter) {
                return new ShareTwitter(activity, callback, params);
            }
            if (type == ShareAuthPlatformType.Facebook) {
                return new ShareFacebook(activity, callback, params);
            }
        } else {
            return new Share(activity, callback, params) {

                @Override
                public boolean share() {
                    return false;
                }

                @Override
                public void registerShareCallback(ShareCallback callback) {

                }

                @Override
                public void release() {

                }
            };
        }

        // Reached only by a non-null type that none of the checks above matches, so callers must
        // handle a null result.
        return null;
    }
}
