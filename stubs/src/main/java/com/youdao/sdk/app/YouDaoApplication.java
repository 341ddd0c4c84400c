package com.youdao.sdk.app;

import android.content.Context;

/**
 * Stand-in for the Youdao translation SDK (not served): holds the app context and key once set.
 */
public final class YouDaoApplication {
    private static Context applicationContext;
    private static String appKey;

    private YouDaoApplication() {
    }

    public static void init(Context context, String key) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getAppKey() {
        return appKey;
    }
}
