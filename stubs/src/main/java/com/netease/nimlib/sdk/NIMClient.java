// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves (the real one is native).
// It keeps the configuration the app hands over; with no NIM server here, it stays logged out.
package com.netease.nimlib.sdk;

import android.content.Context;
import java.io.File;

public final class NIMClient {
    private static Context sContext;
    private static SDKOptions sOptions;
    private static boolean sInitialized;
    private static volatile StatusCode sStatus = StatusCode.UNLOGIN;

    private NIMClient() {
    }

    /** Stores the configuration; the storage root is created as the SDK would. */
    public static void config(Context context, Object loginInfo, SDKOptions options) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sOptions = options != null ? options : new SDKOptions();
        if (sOptions.sdkStorageRootPath != null) {
            new File(sOptions.sdkStorageRootPath).mkdirs();
        }
    }

    public static void initSDK() {
        if (sOptions == null) {
            throw new IllegalStateException("NIMClient.config must run before initSDK");
        }
        sInitialized = true;
    }

    public static StatusCode getStatus() {
        return sStatus;
    }

    public static SDKOptions getOptions() {
        return sOptions;
    }
}
