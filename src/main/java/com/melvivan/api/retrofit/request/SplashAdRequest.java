/*
 * Loads the splash-screen ad. loadAd signs only device, version and lang and then sends them with
 * the sign. No token is signed or sent, and the response type is AdRespData rather than an
 * HttpResp wrapper.
 */
package com.melvivan.api.retrofit.request;

import io.reactivex.Observable;
import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.services.SplashAdApi;
import com.melvivan.entities.AdRespData;

import unnamed.RequestParams;

public class SplashAdRequest extends CommRequest {
    private SplashAdApi mSplashAdApi;

    public SplashAdRequest(SplashAdApi splashAd) {
        this.mSplashAdApi = splashAd;
    }

    @Override
    public void createSign() {
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device", device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        sign = urlBuilder.build();
    }

    public Observable<AdRespData> loadAd(){
        createSign();
        return mSplashAdApi.loadAd(device, version, sign, lang);
    }
}
