/*
 * Static pass-throughs that hand share-platform app ids, secrets, keys and file-provider
 * authorities to the share library's PlatformConfig; nothing is stored or checked here.
 */
package unnamed;

import com.umeng.socialize.PlatformConfig;

/**
 * 统一处理平台key配置，支持微信/QQ/微博/支付宝
 */
public final class SharePlatformConfig {

    /**
     * 设置微信key
     */
    public static void setWeixin(final String WEIXIN_WEB_APP_ID, final String WEIXIN_WEB_APP_SECRET) {
        // Arguments go through unchanged, so a null or empty id reaches PlatformConfig as it is.
        PlatformConfig.setWeixin(WEIXIN_WEB_APP_ID, WEIXIN_WEB_APP_SECRET);
    }

    /**
     * 设置微信file provider
     */
    public static void setWxFileProvider(final String WEIXIN_FILE_PROVIDER_AUTHORITY) {
        // File-provider authorities are set apart from the keys, with one setter per platform.
        PlatformConfig.setWXFileProvider(WEIXIN_FILE_PROVIDER_AUTHORITY);
    }

    /**
     * 设置QQ key
     */
    public static void setQqZone(final String QQ_WEB_APP_ID, final String QQ_WEB_APP_SECRET) {
        PlatformConfig.setQQZone(QQ_WEB_APP_ID, QQ_WEB_APP_SECRET);
    }

    /**
     * 设置QQ file provider
     */
    public static void setQqFileProvider(final String QQ_FILE_PROVIDER_AUTHORITY) {
        PlatformConfig.setQQFileProvider(QQ_FILE_PROVIDER_AUTHORITY);
    }

    /**
     * 设置微博key
     */
    public static void setSinaWeibo(final String SINA_WEB_APP_ID, final String SINA_WEB_APP_SECRET, final String SINA_WEB_REDIRECT_URL) {
        // This platform alone also takes a redirect URL as its third argument.
        PlatformConfig.setSinaWeibo(SINA_WEB_APP_ID, SINA_WEB_APP_SECRET, SINA_WEB_REDIRECT_URL);
    }

    /**
     * 设置微博file provider
     */
    public static void setSinaFileProvider(final String SINA_FILE_PROVIDER_AUTHORITY) {
        PlatformConfig.setSinaFileProvider(SINA_FILE_PROVIDER_AUTHORITY);
    }

    /**
     * 设置支付宝
     */
    public static void setAlipay(final String ALIPAY_PUBLIC_KEY) {
        // Only a public key is passed for this platform, with no app id.
        PlatformConfig.setAlipay(ALIPAY_PUBLIC_KEY);
    }
}
