/*
 * Declares a single Retrofit call that fetches the topic themes as a list of TopicTheme items
 * inside HttpResp.
 */
package com.melvivan.module.community.http.topic.services;

import io.reactivex.Observable;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.topic.model.TopicTheme;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;


public interface TopicThemeApi {

    /**
     * Takes only the shared client fields device, version, lang, sign, app_name and token, with no
     * page, pageSize or start_id. Each request therefore receives the whole list the server sends
     * in one response.
     */
    @FormUrlEncoded
    @POST("topic/Theme/index")
    Observable<HttpResp<List<TopicTheme>>> fetchThemeList(@Field("device") String device,
                                                   @Field("version") String version,
                                                   @Field("lang") String lang,
                                                   @Field("sign") String sign,
                                                   @Field("app_name") String app_name,
                                                   @Field("token") String token);
}
