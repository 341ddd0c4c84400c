package com.melvivan.module.community.config;

import unnamed.ApiHosts;

/**
 * 社区配置
 */

public class CommunityConfig {
    /**
     * Read when a CommunityHttp.Builder is created, so changing it later does not affect an
     * already-built instance.
     */
    public static String DEBUG_BASE_URL=host("https://bbs-api-test.company.example");
    public static String RELEASE_BASE_URL=host("https://bbs-api.company.example");
    /**
     * Appended after the host; Retrofit requires the base URL to end with '/'.
     */
    public static String URL_VERSION="/v1/";

    public static final int MAX_PICTURE_NUM = 5;
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * The server that the host setting of ApiHosts names, if any, serves the community too.
     */
    private static String host(String host) {
        String server = ApiHosts.getServer();
        return server != null ? server + "/community" : host;
    }
}
