/*
 * Builds two kinds of request on one RetrofitImpl host: OtherRequest over the OtherApi service,
 * and StsTokenRequest over the community PostApi service, both taken from getApi.
 */
package com.melvivan.api.retrofit.api;

import com.melvivan.api.retrofit.request.OtherRequest;
import com.melvivan.api.retrofit.services.OtherApi;
import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;
import com.melvivan.module.community.http.topic.request.StsTokenRequest;
import com.melvivan.module.community.http.topic.services.PostApi;

public class OtherHandleApi extends CommunityApi {

    public OtherHandleApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    /**
     * Each call builds a new OtherRequest; the two factory methods share only the host given to
     * the constructor.
     */
    public OtherRequest getOtherRequest() {
        return new OtherRequest(getApi(OtherApi.class));
    }

    /** The upload credentials of the file store (the same request the community's uploads use). */
    public StsTokenRequest getStsTokenRequest() {
        return new StsTokenRequest(getApi(PostApi.class));
    }
}
