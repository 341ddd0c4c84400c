/*
 * Declares one Retrofit call that posts a like action for a topic, form-encoding the shared client
 * fields and the topic id tid.
 */
package com.melvivan.module.community.http.topic.services;

import io.reactivex.Observable;
import com.melvivan.model.HttpResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;


public interface LikeApi {
    /**
     * action_id fills the middle segment of like/{action_id}/index, so one method serves whatever
     * action name the caller passes. Only HttpResp is declared, with no payload type.
     */
    @FormUrlEncoded
    @POST("like/{action_id}/index")
    Observable<HttpResp> like(@Path("action_id") String action_id,
                       @Field("device") String device,
                       @Field("version") String version,
                       @Field("lang") String lang,
                       @Field("sign") String sign,
                       @Field("app_name") String app_name,
                       @Field("token") String token,
                       @Field("tid") String tid);

}
