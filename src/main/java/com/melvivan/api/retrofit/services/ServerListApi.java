/*
 * Describes the two team-talk calls for Retrofit. Both are form-encoded POSTs that return RxJava
 * Observables: the region server list parses into ChatRoomServerData, and the statement into
 * LangContent.
 */
package com.melvivan.api.retrofit.services;

import com.melvivan.api.retrofit.model.ChatRoomServerData;
import com.melvivan.api.retrofit.model.LangContent;
import com.melvivan.model.HttpResp;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The team talk region servers and the team talk statement (ChatRoomRegionRequest). */
public interface ServerListApi {

    /**
     * Needs token. The list comes back in whatever order the server sends.
     */
    @FormUrlEncoded
    @POST("ChatRoom/serverList")
    Observable<HttpResp<List<ChatRoomServerData>>> fetchServerList(@Field("device") String device, @Field("version") String version,
                                                                   @Field("sign") String sign, @Field("token") String token,
                                                                   @Field("lang") String lang);

    /**
     * Uses the same path and fields as SosStatement.fetchContent, but as an Observable.
     * identification selects which text the server returns.
     */
    @FormUrlEncoded
    @POST("Lang/index")
    Observable<HttpResp<LangContent>> fetchContent(@Field("device") String device, @Field("version") String version,
                                                   @Field("lang") String lang, @Field("sign") String sign,
                                                   @Field("identification") String identification);
}
