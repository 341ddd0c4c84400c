/*
 * Declares the Retrofit calls behind the topic square: recommendations, post lists, post detail,
 * deleting, complaining, shielding or unshielding a user by uid, collecting, publishing, and
 * fetching STS credentials. Almost every call form-encodes the client fields device, version,
 * lang, sign, app_name and token before its own fields, and returns an RxJava Observable of
 * HttpResp. fetchPostList and shield take the whole request path from the caller through
 * {path_segment}, so one method reaches several endpoints. Publishing has two forms on the same
 * topic/Add/index path. publishTopic sends plain text fields. publishPost sends RequestBody parts
 * plus an array of MultipartBody.Part files.
 */
package com.melvivan.module.community.http.topic.services;

import io.reactivex.Observable;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.StsModel;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.Recommend;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;


/**
 * 广场帖子请求api
 */
public interface PostApi {

    //获取推荐列表
    @FormUrlEncoded
    @POST("user/Recommend/index")
    Observable<HttpResp<List<Recommend>>> fetchRecommendList(@Field("device") String device,
                                                      @Field("version") String version,
                                                      @Field("lang") String lang,
                                                      @Field("sign") String sign,
                                                      @Field("app_name") String app_name,
                                                      @Field("token") String token);

    //获取帖子列表
    @FormUrlEncoded
    @POST("{path_segment}")
    Observable<HttpResp<List<Post>>> fetchPostList(@Path("path_segment") String path_segment,
                                            @Field("device") String device,
                                            @Field("version") String version,
                                            @Field("lang") String lang,
                                            @Field("sign") String sign,
                                            @Field("app_name") String app_name,
                                            @Field("token") String token,
                                            @Field("page") String page,
                                            @Field("start_id") String start_id,
                                            @Field("pageSize") String limit);

    //获取帖子详情
    @FormUrlEncoded
    @POST("topic/Detail/index")
    Observable<HttpResp<Post>> postDetail(@Field("device") String device,
                                   @Field("version") String version,
                                   @Field("lang") String lang,
                                   @Field("sign") String sign,
                                   @Field("app_name") String app_name,
                                   @Field("token") String token,
                                   @Field("tid") String tid);

    //删除帖子
    @FormUrlEncoded
    @POST("topic/Del/index")
    Observable<HttpResp> delPost(@Field("device") String device,
                          @Field("version") String version,
                          @Field("lang") String lang,
                          @Field("sign") String sign,
                          @Field("app_name") String app_name,
                          @Field("token") String token,
                          @Field("tid") String tid);

    //投诉帖子
    @FormUrlEncoded
    @POST("topic/Complain/add")
    Observable<HttpResp> complainPost(@Field("device") String device,
                               @Field("version") String version,
                               @Field("lang") String lang,
                               @Field("sign") String sign,
                               @Field("app_name") String app_name,
                               @Field("token") String token,
                               @Field("tid") String tid,
                               @Field("type") String type);

    //屏蔽或解封
    @FormUrlEncoded
    @POST("{path_segment}")
    Observable<HttpResp> shield(@Path("path_segment") String shield_path,
                         @Field("device") String device,
                         @Field("version") String version,
                         @Field("lang") String lang,
                         @Field("sign") String sign,
                         @Field("app_name") String app_name,
                         @Field("token") String token,
                         @Field("uid") String uid);

    //收藏或取消收藏
    @FormUrlEncoded
    @POST("topic/Collect/{path_id}")
    Observable<HttpResp> favorite(@Path("path_id") String path_id,
                           @Field("device") String device,
                           @Field("version") String version,
                           @Field("lang") String lang,
                           @Field("sign") String sign,
                           @Field("app_name") String app_name,
                           @Field("token") String token,
                           @Field("tid") String tid);

    //发布主题
    @FormUrlEncoded
    @POST("topic/Add/index")
    Observable<HttpResp> publishTopic(@Field("device") String device,
                               @Field("version") String version,
                               @Field("lang") String lang,
                               @Field("sign") String sign,
                               @Field("app_name") String app_name,
                               @Field("token") String token,
                               @Field("type") String type,
                               @Field("longitude") String longitude,
                               @Field("latitude") String latitude,
                               @Field("intro") String intro,
                               @Field("source_platform") String source_platform,
                               @Field("device_name") String device_name,
                               @Field("content") String content);

    //发布帖子
    @POST("topic/Add/index")
    @Multipart
    Observable<HttpResp> publishPost(@Part("device") RequestBody device,
                              @Part("version") RequestBody version,
                              @Part("lang") RequestBody lang,
                              @Part("sign") RequestBody sign,
                              @Part("app_name") RequestBody app_name,
                              @Part("token") RequestBody token,
                              @Part("type") RequestBody postType,
                              @Part("longitude") RequestBody longitude,
                              @Part("latitude") RequestBody latitude,
                              @Part("intro") RequestBody postIntro,
                              @Part("source_platform") RequestBody source_platform,
                              @Part("device_name") RequestBody device_name,
                              @Part("timestamp") RequestBody timestamp,
                              @Part("create_time") RequestBody create_time,
                              @Part MultipartBody.Part[] files);

    /**
     * Unlike the other calls, token is declared before app_name here, so positional callers must
     * pass them in this order. It posts to StsToken/index, a path with no module prefix, and
     * returns the decoded StsModel inside HttpResp. It differs from fetchStsToken below in that it
     * carries the user token.
     */
    @FormUrlEncoded
    @POST("StsToken/index")
    Observable<HttpResp<StsModel>> fetchNewStsToken(@Field("device") String device,
                                             @Field("version") String version,
                                             @Field("lang") String lang,
                                             @Field("sign") String sign,
                                             @Field("token") String token,
                                             @Field("app_name") String app_name);


    /**
     * Sends only device, version, lang, sign and app_name, so the request carries no user token.
     * It posts to oss/Ststoken/index, whose path and casing differ from fetchNewStsToken above. It
     * also yields an StsModel inside HttpResp.
     */
    @FormUrlEncoded
    @POST("oss/Ststoken/index")
    Observable<HttpResp<StsModel>> fetchStsToken(@Field("device") String device,
                                          @Field("version") String version,
                                          @Field("lang") String lang,
                                          @Field("sign") String sign,
                                          @Field("app_name") String app_name);

}
