package com.melvivan.module.community.http.topic.services;

import io.reactivex.Observable;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.topic.model.PostAdData;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;


/**
 * 帖子广告
 */
public interface PostAdApi {

    //获取广告列表
    @FormUrlEncoded
    @POST("other/Ad/index")
    Observable<HttpResp<List<PostAdData>>> fetchAdList(@Field("device") String device,
                                                @Field("version") String version,
                                                @Field("lang") String lang,
                                                @Field("sign") String sign,
                                                @Field("app_name") String app_name,
                                                @Field("token") String token);

}
