package com.amap.api.maps;

import android.content.Context;

/** Stand-in for AMap's MapsInitializer: privacy consent and settings, kept in memory. */
public final class MapsInitializer {
    public static String sdcardDir = "";
    private static boolean privacyShown, privacyAgreed;
    private static String apiKey;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context c, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context c, boolean agree) {
        privacyAgreed = agree;
    }

    public static boolean isPrivacyAgreed() {
        return privacyShown && privacyAgreed;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    /**
     * initialize, loadWorldGridMap and setTerrainEnable have no effect in this stub.
     */
    public static void initialize(Context c) {
    }

    public static void loadWorldGridMap(boolean load) {
    }

    public static void setTerrainEnable(boolean enable) {
    }
}
