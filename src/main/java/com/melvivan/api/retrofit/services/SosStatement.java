package com.melvivan.api.retrofit.services;

import com.melvivan.api.retrofit.model.LangContent;
import com.melvivan.model.HttpResp;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The SOS endpoints that SosStatementRequest calls: the statement shown before SOS contacts are
 * set (a text by identification, in the user's language), and the SOS alert with the rider's
 * position, which the server passes on to the user's emergency contacts.
 */
public interface SosStatement {

    @FormUrlEncoded
    @POST("Lang/index")
    Call<HttpResp<LangContent>> fetchContent(@Field("device") String device, @Field("version") String version,
                                             @Field("lang") String lang, @Field("sign") String sign,
                                             @Field("identification") String identification);

    @FormUrlEncoded
    @POST("sos/send")
    Call<HttpResp> sendSosEvent(@Field("longitude") String lng, @Field("latitude") String lat,
                                @Field("postype") String posType, @Field("token") String token,
                                @Field("device") String device, @Field("version") String version,
                                @Field("lang") String lang, @Field("sign") String sign);
}
