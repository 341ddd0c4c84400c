package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's SHARE_MEDIA (com.umeng.umsdk:share-core is not served): the share
 * platforms, each with the package name of its client app.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), WEIXIN_FAVORITE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq"), SINA("com.sina.weibo"),
    FACEBOOK("com.facebook.katana"), TWITTER("com.twitter.android"), MORE(null);

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** The package of the platform's client app (null for MORE: the system chooser). */
    public String getClientPackage() {
        return clientPackage;
    }

    public String getName() {
        return name().toLowerCase();
    }
}
