/*
 * Describes the push settings calls for Retrofit. The list call is an Observable, and its data
 * parses into PushConfigData categories, each holding PushConfigItem switches. The update call is
 * a Call that the caller runs itself, one switch per request.
 */
package com.melvivan.api.retrofit.services;

import com.melvivan.api.retrofit.model.PushConfigData;
import com.melvivan.model.HttpResp;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The push settings endpoints that PushConfigRequest calls: the user's notification switches by
 * category, and turning one switch on or off.
 */
public interface PConfigApi {

    /**
     * Needs token, because the switches belong to the logged-in user.
     */
    @FormUrlEncoded
    @POST("other/push/config")
    Observable<HttpResp<List<PushConfigData>>> fetchConfigList(@Field("device") String device, @Field("version") String version,
                                                               @Field("lang") String lang, @Field("token") String token,
                                                               @Field("sign") String sign);

    /**
     * key picks the switch and cid picks its category. value is a String, in the same text form
     * that PushConfigItem.selected holds.
     */
    @FormUrlEncoded
    @POST("other/push/config/update")
    Call<HttpResp> updateConfigState(@Field("device") String device, @Field("version") String version, @Field("lang") String lang,
                                     @Field("token") String token, @Field("key") String key, @Field("value") String value,
                                     @Field("cid") String cid, @Field("sign") String sign);
}
