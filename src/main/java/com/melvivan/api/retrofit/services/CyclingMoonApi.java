package com.melvivan.api.retrofit.services;

import com.melvivan.api.retrofit.model.MoonEventInfo;
import com.melvivan.model.HttpResp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The riding-moon event endpoints CyclingMoonRequest calls: the event with the user's sign-up
 * state, and the sign-up (by email, or by phone with its zone).
 */
public interface CyclingMoonApi {

    @FormUrlEncoded
    @POST("activity/moon/info")
    Observable<HttpResp<MoonEventInfo>> getEventInfo(@Field("device") String device, @Field("version") String version,
                                                     @Field("lang") String lang, @Field("token") String token);

    @FormUrlEncoded
    @POST("activity/moon/register")
    Observable<HttpResp> signUp(@Field("device") String device, @Field("version") String version,
                                @Field("lang") String lang, @Field("email") String email,
                                @Field("phone") String phone, @Field("zone") String zone,
                                @Field("sign") String sign, @Field("name") String name,
                                @Field("token") String token);
}
