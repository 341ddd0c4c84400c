/*
 * Takes the host through CommunityApi's constructor and builds each CyclingMoonRequest around the
 * CyclingMoonApi service that getApi returns for that host.
 */
package com.melvivan.api.retrofit.api;

import com.melvivan.api.retrofit.request.CyclingMoonRequest;
import com.melvivan.api.retrofit.services.CyclingMoonApi;
import com.melvivan.module.community.http.CommunityApi;
import com.melvivan.module.community.http.RetrofitImpl;

/** The Cycling Moon event's requests (CyclingMoonPresenter, MoonEventPresenter). */
public class MoonEventApi extends CommunityApi {

    public MoonEventApi(RetrofitImpl retrofit) {
        super(retrofit);
    }

    /**
     * A new request is built on each call.
     */
    public CyclingMoonRequest getCyclingMoonRequest() {
        return new CyclingMoonRequest(getApi(CyclingMoonApi.class));
    }
}
