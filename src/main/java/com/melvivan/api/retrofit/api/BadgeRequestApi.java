/*
 * Wraps a RetrofitImpl host in CommunityApi and builds BadgeRequest objects around the BadgeApi
 * service that getApi returns for it.
 */
package com.melvivan.api.retrofit.api;

import com.melvivan.api.retrofit.request.BadgeRequest;
import com.melvivan.api.retrofit.services.BadgeApi;
import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;

/**
 * The badge requests on one host (CommHttp.getHttpHostV5).
 */
public class BadgeRequestApi extends CommunityApi {

    public BadgeRequestApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    /**
     * Each call builds a fresh BadgeRequest over the service.
     */
    public BadgeRequest getBadgeRequest() {
        return new BadgeRequest(getApi(BadgeApi.class));
    }
}
