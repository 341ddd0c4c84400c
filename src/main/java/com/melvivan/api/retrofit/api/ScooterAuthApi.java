/*
 * Binds a RetrofitImpl host through CommunityApi and builds ScooterRequest objects around the
 * ScooterApi service that getApi returns for that host.
 */
package com.melvivan.api.retrofit.api;

import com.melvivan.api.retrofit.request.ScooterRequest;
import com.melvivan.api.retrofit.services.ScooterApi;
import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;

/**
 * The scooter binding and authorisation requests on one host (CommHttp.getHttpHostV5).
 */
public class ScooterAuthApi extends CommunityApi {

    public ScooterAuthApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    /**
     * Builds a new request each time it is called.
     */
    public ScooterRequest getScooterRequest() {
        return new ScooterRequest(getApi(ScooterApi.class));
    }
}
