package com.melvivan.module.community.http.user.sevices;

import io.reactivex.Observable;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.user.model.Fans;
import com.melvivan.module.community.http.user.model.PostSummary;
import com.melvivan.module.community.http.user.model.UserPostDetail;
import com.melvivan.module.community.http.user.model.UserPostMessage;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;


/**
 * 用户主页
 */
public interface UserPostApi {

    //获取用户信息
    @FormUrlEncoded
    @POST("user/Homepage/index")
    Observable<HttpResp<UserPostDetail>> userPostDetail(@Field("device") String device,
                                                 @Field("version") String version,
                                                 @Field("lang") String lang,
                                                 @Field("sign") String sign,
                                                 @Field("app_name") String app_name,
                                                 @Field("token") String token,
                                                 @Field("uid") String uid);

    //关注或取消关注
    @FormUrlEncoded
    @POST("user/Attention/{action_id}")
    Observable<HttpResp> follow(@Path("action_id") String action_id,
                         @Field("device") String device,
                         @Field("version") String version,
                         @Field("lang") String lang,
                         @Field("sign") String sign,
                         @Field("app_name") String app_name,
                         @Field("token") String token,
                         @Field("uid") String uid);



    //获取用户发布列表
    @FormUrlEncoded
    @POST("user/Homepage/topicList")
    Observable<HttpResp<List<PostSummary>>> userPostList(@Field("device") String device,
                                                  @Field("version") String version,
                                                  @Field("lang") String lang,
                                                  @Field("sign") String sign,
                                                  @Field("app_name") String app_name,
                                                  @Field("token") String token,
                                                  @Field("uid") String uid,
                                                  @Field("page") String page,
                                                  @Field("pageSize") String limit,
                                                  @Field("start_id") String start_id);

    //获取用户收藏列表
    @FormUrlEncoded
    @POST("user/Homepage/collectList")
    Observable<HttpResp<List<Post>>> userFavoriteList(@Field("device") String device,
                                               @Field("version") String version,
                                               @Field("lang") String lang,
                                               @Field("sign") String sign,
                                               @Field("app_name") String app_name,
                                               @Field("token") String token,
                                               @Field("page") String page,
                                               @Field("pageSize") String limit,
                                               @Field("start_id") String start_id);

    //互动消息查看
    @FormUrlEncoded
    @POST("user/Message/index")
    Observable<HttpResp<List<UserPostMessage>>> userMessageList(@Field("device") String device,
                                                         @Field("version") String version,
                                                         @Field("lang") String lang,
                                                         @Field("sign") String sign,
                                                         @Field("app_name") String app_name,
                                                         @Field("token") String token,
                                                         @Field("page") String page,
                                                         @Field("pageSize") String limit,
                                                         @Field("start_id") String start_id);

    //移除粉丝
    @FormUrlEncoded
    @POST("user/Fans/{action_id}")
    Observable<HttpResp> fadsAction(@Path("action_id") String action_id,
                             @Field("device") String device,
                             @Field("version") String version,
                             @Field("lang") String lang,
                             @Field("sign") String sign,
                             @Field("app_name") String app_name,
                             @Field("token") String token,
                             @Field("uid") String uid);


    //获取粉丝、关注列表
    @FormUrlEncoded
    @POST("user/Fans/{action_id}")
    Observable<HttpResp<List<Fans>>> fetchList(@Path("action_id") String action_id,
                                        @Field("device") String device,
                                        @Field("version") String version,
                                        @Field("lang") String lang,
                                        @Field("sign") String sign,
                                        @Field("app_name") String app_name,
                                        @Field("token") String token,
                                        @Field("uid") String uid,
                                        @Field("page") String page,
                                        @Field("pageSize") String limit,
                                        @Field("is_deny") String is_deny,
                                        @Field("start_id") String start_id);

}
