/*
 * Builds UserRequest objects around the UserImplApi service that getApi returns for whichever
 * RetrofitImpl host the caller passes in.
 */
package com.melvivan.api.retrofit.api;

import com.melvivan.api.retrofit.request.UserRequest;
import com.melvivan.api.retrofit.services.UserImplApi;
import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;

/**
 * The account requests on one host (CommHttp.getHttpHostV5 / V4).
 */
public class UserApi extends CommunityApi {

    public UserApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    /**
     * Builds a new UserRequest on each call.
     */
    public UserRequest getUserRequest() {
        return new UserRequest(getApi(UserImplApi.class));
    }
}
