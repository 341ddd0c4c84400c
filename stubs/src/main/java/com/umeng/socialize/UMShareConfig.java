package com.umeng.socialize;

/** Stand-in for Umeng share's UMShareConfig. */
public class UMShareConfig {
    boolean getInfoEveryTime, sinaAuthByWebView, facebookAuthByWebView;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean b) {
        getInfoEveryTime = b;
        return this;
    }

    /**
     * Ignores the type, unlike Umeng's config, which stores it.
     */
    public UMShareConfig setSinaAuthType(int type) {
        return this;
    }

    public UMShareConfig setFacebookAuthType(int type) {
        return this;
    }
}
