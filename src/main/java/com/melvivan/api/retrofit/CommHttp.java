package com.melvivan.api.retrofit;

import com.melvivan.module.community.http.CommunityHttp;
import com.melvivan.module.community.http.RetrofitImpl;

import unnamed.ApiHosts;

/** The API roots the Retrofit request classes are built on; both follow ApiHosts's host. */
public final class CommHttp {
    private CommHttp() {
    }

    public static RetrofitImpl getHttpHostV5() {
        return new CommunityHttp.Builder().baseURL(ApiHosts.getApiBaseUrl()).builder();
    }

    /** The v4 root: the v5 root with its last segment "v5/" read as "v4/". */
    public static RetrofitImpl getHttpHostV4() {
        String v5 = ApiHosts.getApiBaseUrl();
        return new CommunityHttp.Builder().baseURL(v5.endsWith("v5/") ? v5.substring(0, v5.length() - 3) + "v4/" : v5).builder();
    }
}
