/*
 * Hands out UserPostRequest builders wired to the UserPostApi service that the inherited getApi
 * obtains from the RetrofitImpl given to the constructor; each call creates a fresh request.
 */
package com.melvivan.module.community.http.user.api;

import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;
import com.melvivan.module.community.http.user.request.UserPostRequest;
import com.melvivan.module.community.http.user.sevices.UserPostApi;

public class UserPostFuncApi extends CommunityApi{
    public UserPostFuncApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    public UserPostRequest getUserPostRequest(){
        return new UserPostRequest(getApi(UserPostApi.class));
    }
}
