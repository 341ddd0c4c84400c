/*
 * Builds RecordLabelRequest objects around the RecordLabelApi service that getApi returns for the
 * host passed to the constructor.
 */
package com.melvivan.api.retrofit.api;

import com.melvivan.api.retrofit.request.RecordLabelRequest;
import com.melvivan.api.retrofit.services.RecordLabelApi;
import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;

/**
 * The riding requests on one host (CommHttp.getHttpHostV5).
 */
public class RidingApi extends CommunityApi {

    public RidingApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    /**
     * Each call builds a fresh RecordLabelRequest; no instance is kept.
     */
    public RecordLabelRequest getRecordLabelRequest() {
        return new RecordLabelRequest(getApi(RecordLabelApi.class));
    }
}
