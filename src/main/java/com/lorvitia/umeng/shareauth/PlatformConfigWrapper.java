/*
 * Static pass-throughs to Umeng's PlatformConfig that set app credentials and FileProvider names
 * for each platform. Every method forwards its arguments unchanged and performs no checks, so null
 * or empty values go straight to Umeng.
 */
package com.lorvitia.umeng.shareauth;

import com.umeng.socialize.PlatformConfig;

public final class PlatformConfigWrapper {
    /**
     * 设置微信的AppId,AppKey
     *
     * @param weChatAppId 微信AppId
     * @param appKey      微信AppKey
     */
    public static void setWeixin(String weChatAppId, String appKey) {
        PlatformConfig.setWeixin(weChatAppId, appKey);
    }

    /**
     * 设置微信的FileProvider
     */
    public static void setWXFileProvider(String wxFileProvider) {
        PlatformConfig.setWXFileProvider(wxFileProvider);
    }

    /**
     * 设置新浪微博的AppId,AppKey
     *
     * @param appId       appId
     * @param appKey      appKey
     * @param redirectUrl 回调网址
     */
    public static void setSinaWeibo(String appId, String appKey, String redirectUrl) {
        // Sina is the only platform here that also takes a redirect URL alongside its id and key.
        PlatformConfig.setSinaWeibo(appId, appKey, redirectUrl);
    }

    /**
     * 设置新浪微博的FileProvider
     */
    public static void setSinaFileProvider(String fileProvider) {
        PlatformConfig.setSinaFileProvider(fileProvider);
    }

    /**
     * 设置QQ的AppId,AppKey
     *
     * @param qZoneAppId qZoneAppId
     * @param appKey     appKey
     */
    public static void setQQZone(String qZoneAppId, String appKey) {
        // QQ credentials are set through Umeng's QQ-zone setter, and the QQ FileProvider is set
        // separately by setQQFileProvider.
        PlatformConfig.setQQZone(qZoneAppId, appKey);
    }

    /**
     * 设置QQ的FileProvider
     */
    public static void setQQFileProvider(String fileProvider) {
        PlatformConfig.setQQFileProvider(fileProvider);
    }

    /**
     * Alipay takes only an app id and has no FileProvider setter in this class.
     */
    public static void setAlipay(String appId) {
        PlatformConfig.setAlipay(appId);
    }
}
