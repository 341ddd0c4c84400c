// Stand-in for Umeng common (com.umeng.umsdk:common): the served AAR's classes fail bytecode
// verification under Robolectric. Keeps the SDK state that MobclickAgent reports through.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static volatile boolean preInitialized;
    private static volatile boolean initialized;
    private static volatile boolean policyGranted;
    private static volatile String appKey;
    private static volatile String channel;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        preInitialized = true;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        if (!preInitialized) {
            preInit(context, null, null);
        }
        initialized = true;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    /** True once the SDK is started and the user agreed to the privacy policy. */
    public static boolean isReporting() {
        return initialized && policyGranted;
    }
}
