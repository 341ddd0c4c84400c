package com.melvivan.api.http;

import okhttp3.HttpUrl;
import unnamed.ApiConfig2;

/**
 * The older names for the app's API hosts; the hosts themselves are ApiConfig2's setting.
 * getBaseURL is the bare host, getHostURLV5 the v5 API root that paths are appended to.
 */
public final class ApiConstants {
    /** The client type sent as "device" with every request. */
    public static final int DEVICE_TYPE = ApiConfig2.deviceType;
    /** App id handed to the voice-call engine. */
    public static final String AGORA_ID = "melvivan-team-talk";

    private ApiConstants() {
    }

    /** The scheme, host and port of the API root, without a path. */
    public static String getBaseURL() {
        HttpUrl url = HttpUrl.get(ApiConfig2.getBaseUrl());
        return url.scheme() + "://" + url.host() + ":" + url.port();
    }

    public static String getHostURLV5() {
        return ApiConfig2.getBaseUrl();
    }

    public static String getDynamicBaseURL() {
        return ApiConfig2.getBaseUrl();
    }

    public static String getDynamicRequestURL(String path) {
        return getDynamicBaseURL() + path;
    }
}
