package com.melvivan.api.retrofit.api;

import com.melvivan.api.retrofit.request.SosStatementRequest;
import com.melvivan.api.retrofit.services.SosStatement;
import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;

/**
 * The SOS requests (the SOS statement text, the SOS alert) on the host it is built on.
 */
public class SosStatementApi extends CommunityApi {

    public SosStatementApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    public SosStatementRequest getSosStatementRequest() {
        return new SosStatementRequest(getApi(SosStatement.class));
    }
}
