/*
 * Binds a RetrofitImpl host through CommunityApi and builds SplashAdRequest objects around the
 * SplashAdApi service that getApi returns for that host.
 */
package com.melvivan.api.retrofit.api;

import com.melvivan.api.retrofit.request.SplashAdRequest;
import com.melvivan.api.retrofit.services.SplashAdApi;
import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;

/**
 * The ad requests on one host (CommHttp.getHttpHostV4).
 */
public class AdApi extends CommunityApi {

    public AdApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    /**
     * Builds a new request object on every call; nothing is cached here.
     */
    public SplashAdRequest getSplashAdRequest() {
        return new SplashAdRequest(getApi(SplashAdApi.class));
    }
}
