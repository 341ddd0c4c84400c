package com.melvivan.api.retrofit.api;

import com.melvivan.api.retrofit.request.ErrorUploadRequest;
import com.melvivan.api.retrofit.services.ErrorApi;
import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;

/**
 * The error report request on the host it is built on.
 */
public class ErrorUploadApi extends CommunityApi {

    public ErrorUploadApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    public ErrorUploadRequest getErrorUploadRequest() {
        return new ErrorUploadRequest(getApi(ErrorApi.class));
    }
}
