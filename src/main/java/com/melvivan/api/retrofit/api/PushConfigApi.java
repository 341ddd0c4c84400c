/*
 * Wraps a RetrofitImpl host in CommunityApi and builds PushConfigRequest objects around the
 * PConfigApi service that getApi returns.
 */
package com.melvivan.api.retrofit.api;

import com.melvivan.api.retrofit.request.PushConfigRequest;
import com.melvivan.api.retrofit.services.PConfigApi;
import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;

public class PushConfigApi extends CommunityApi {

    public PushConfigApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    /**
     * Builds a new request on every call.
     */
    public PushConfigRequest getPushConfigRequest() {
        return new PushConfigRequest(getApi(PConfigApi.class));
    }
}
