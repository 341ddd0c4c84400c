/*
 * Declares one Retrofit call that collects or un-collects a topic. The Java parameter action_path
 * fills the last segment of topic/Collect/{action_id}, and that segment picks the action. The
 * shared client fields and the topic id tid are sent as a form body.
 */
package com.melvivan.module.community.http.topic.services;

import io.reactivex.Observable;
import com.melvivan.model.HttpResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;


public interface FavoriteApi {
    //收藏或取消收藏
    @FormUrlEncoded
    @POST("topic/Collect/{action_id}")
    Observable<HttpResp> favorite(@Path("action_id") String action_path,
                           @Field("device") String device,
                           @Field("version") String version,
                           @Field("lang") String lang,
                           @Field("sign") String sign,
                           @Field("app_name") String app_name,
                           @Field("token") String token,
                           @Field("tid") String tid);

}
