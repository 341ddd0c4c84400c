package com.lorvitia.shareauth;

/**
 * The sign-in and share platforms. A key is the login type the server takes for that platform
 * (AccountConfig: QQ 4, WeChat 5, Weibo 6, Facebook 7, Twitter 8, Strava 9); Qzone and WeChat
 * moments are share targets only.
 */
public enum ShareAuthPlatformType {
    QQ(4), Wechat(5), Sina(6), Facebook(7), Twitter(8), Strava(9), Qzone(10), WechatCircle(11);

    private final int key;

    ShareAuthPlatformType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /** The platform's name for a login type; phone and email logins have none (""). */
    public static String getNameByKey(int key) {
        for (ShareAuthPlatformType type : values()) {
            if (type.key == key) {
                return type.name();
            }
        }
        return "";
    }
}
