package com.melvivan.api.http;

import okhttp3.HttpUrl;
import unnamed.ApiHosts;

/**
 * The older names for the app's API hosts; the hosts themselves are ApiHosts's setting.
 * getBaseURL is the bare host, getHostURLV5 the v5 API root that paths are appended to.
 */
public final class ApiConstants {
    /** The client type sent as "device" with every request. */
    public static final int DEVICE_TYPE = ApiHosts.deviceType;
    /** App id handed to the voice-call engine. */
    public static final String AGORA_ID = "melvivan-team-talk";

    private ApiConstants() {
    }

    /** The scheme, host and port of the API root, without a path. */
    public static String getBaseURL() {
        HttpUrl url = HttpUrl.get(ApiHosts.getBaseUrl());
        return url.scheme() + "://" + url.host() + ":" + url.port();
    }

    public static String getHostURLV5() {
        return ApiHosts.getBaseUrl();
    }

    public static String getDynamicBaseURL() {
        return ApiHosts.getBaseUrl();
    }

    public static String getDynamicRequestURL(String path) {
        return getDynamicBaseURL() + path;
    }
}
