package com.melvivan.api.retrofit.services;

import com.melvivan.entities.AdRespData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The splash ad endpoint that SplashAdRequest calls: the ad running now for this app version and
 * language, answered as AdRespData itself.
 */
public interface SplashAdApi {

    @FormUrlEncoded
    @POST("ad/splash")
    Observable<AdRespData> loadAd(@Field("device") String device, @Field("version") String version,
                                  @Field("sign") String sign, @Field("lang") String lang);
}
