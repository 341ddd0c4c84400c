// Stand-in for Tencent Bugly's CrashReport (the served AAR loads a native library that can't run
// under Robolectric): it records the app id; crashes are left to the default handler.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String sAppId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }
}
