package com.melvivan.api.retrofit;

import unnamed.ApiConfig2;

/** The API roots the Retrofit request classes are built on; both follow ApiConfig2's host. */
public final class CommHttp {
    private CommHttp() {
    }

    public static String getHttpHostV5() {
        return ApiConfig2.getBaseUrl();
    }

    /** The v4 root: the v5 root with its last segment "v5/" read as "v4/". */
    public static String getHttpHostV4() {
        String v5 = getHttpHostV5();
        return v5.endsWith("v5/") ? v5.substring(0, v5.length() - 3) + "v4/" : v5;
    }
}
