/*
 * Wraps Umeng's UMShareAPI so callers can fetch third-party platform user info using
 * ShareAuthPlatformType instead of SHARE_MEDIA. get(context) must run first, because it creates
 * both the wrapper and the UMShareAPI it forwards to, and both are held in static fields.
 * getPlatformInfo maps the platform to SHARE_MEDIA and calls Umeng. It relays each Umeng callback
 * to the UMAuthListenerWrapper with the platform mapped back, so the listener never sees Umeng
 * types.
 */
package com.lorvitia.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorvitia.shareauth.ShareAuthPlatformType;
import com.lorvitia.umeng.shareauth.UMAuthListenerWrapper;

import java.util.Map;

/**
 * 封装友盟社会化组件的分享相关 API
 */
public class UMShareAPIWrapper {
    private static UMShareAPIWrapper INSTANCE = null;
    private static UMShareAPI umShareAPI = null;

    private UMShareAPIWrapper() {
    }

    /**
     * Lazy initialisation without locking: the context is used only on the first call, and every
     * later call returns the same instance whatever context it passes.
     */
    public static UMShareAPIWrapper get(Context context) {
        if (INSTANCE == null) {
            umShareAPI = UMShareAPI.get(context);
            INSTANCE = new UMShareAPIWrapper();
        }
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, ShareAuthPlatformType shareAuthPlatformType, final UMAuthListenerWrapper listenerWrapper) {
        // This is null only if UMShareAPI.get returned null. In that case Umeng is not called, and
        // the listener gets a cancel with no platform and code -1.
        if (umShareAPI != null) {
            // A platform outside the five mapped ones reaches Umeng as null.
            umShareAPI.getPlatformInfo(activity, getUmengPlatformType(shareAuthPlatformType), new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    listenerWrapper.onStart(getPlatformType(share_media));
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                    listenerWrapper.onComplete(getPlatformType(share_media), action, map);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                    // Umeng's action value arrives in the wrapper's code parameter.
                    listenerWrapper.onError(getPlatformType(share_media), action, throwable);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {
                    listenerWrapper.onCancel(getPlatformType(share_media), action);
                }
            });
        } else {
            listenerWrapper.onCancel(null, -1);
        }
    }

    /**
     * Maps the five supported platforms one to one; any other value, including null, yields null.
     */
    private SHARE_MEDIA getUmengPlatformType(ShareAuthPlatformType shareAuthPlatformType) {
        SHARE_MEDIA share_media = null;
        if (shareAuthPlatformType == ShareAuthPlatformType.Facebook) {
            share_media = SHARE_MEDIA.FACEBOOK;
        } else if (shareAuthPlatformType == ShareAuthPlatformType.Twitter) {
            share_media = SHARE_MEDIA.TWITTER;
        } else if (shareAuthPlatformType == ShareAuthPlatformType.QQ) {
            share_media = SHARE_MEDIA.QQ;
        } else if (shareAuthPlatformType == ShareAuthPlatformType.Sina) {
            share_media = SHARE_MEDIA.SINA;
        } else if (shareAuthPlatformType == ShareAuthPlatformType.Wechat) {
            share_media = SHARE_MEDIA.WEIXIN;
        }
        return share_media;
    }

    /**
     * Reverse of getUmengPlatformType, so SHARE_MEDIA.WEIXIN becomes Wechat. Any SHARE_MEDIA
     * outside the five yields null, which then reaches the listener as its platform.
     */
    private ShareAuthPlatformType getPlatformType(SHARE_MEDIA share_media) {
        ShareAuthPlatformType shareAuthPlatformType = null;
        if (share_media == SHARE_MEDIA.FACEBOOK) {
            shareAuthPlatformType = ShareAuthPlatformType.Facebook;
        } else if (share_media == SHARE_MEDIA.TWITTER) {
            shareAuthPlatformType = ShareAuthPlatformType.Twitter;
        } else if (share_media == SHARE_MEDIA.QQ) {
            shareAuthPlatformType = ShareAuthPlatformType.QQ;
        } else if (share_media == SHARE_MEDIA.SINA) {
            shareAuthPlatformType = ShareAuthPlatformType.Sina;
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            shareAuthPlatformType = ShareAuthPlatformType.Wechat;
        }
        return shareAuthPlatformType;
    }
}
