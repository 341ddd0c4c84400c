package com.melvivan.api.retrofit;

import unnamed.ApiConfig2;

/**
 * The API roots the Retrofit request classes are built on, from ApiConfig2's hosts: v5 is the
 * app's current API, v4 the older one.
 */
public final class CommHttp {
    private CommHttp() {
    }

    public static String getHttpHostV5() {
        return ApiConfig2.getBaseUrl();
    }

    public static String getHttpHostV4() {
        return ApiConfig2.getApiBaseUrl();
    }
}
