/*
 * Declares the Retrofit calls for a topic's comments: list a page of them, add one, and delete
 * one. Each call posts a form-encoded body. The body starts with the shared fields device,
 * version, lang, sign, app_name and token, then adds the call's own fields. Each call returns an
 * RxJava Observable wrapping HttpResp.
 */
package com.melvivan.module.community.http.topic.services;

import io.reactivex.Observable;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.http.topic.model.Comment;
import com.melvivan.module.community.http.topic.model.CommentRespResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;


public interface CommentApi {
    /**
     * The Java parameter limit is sent under the key pageSize. The paging fields come in the order
     * page, pageSize, start_id, while PostApi.fetchPostList takes page, start_id, pageSize, so
     * positional arguments must follow this signature.
     */
    @FormUrlEncoded
    @POST("comment/Index/index")
    Observable<HttpResp<List<Comment>>> queryCommentList(@Field("device") String device,
                                                  @Field("version") String version,
                                                  @Field("lang") String lang,
                                                  @Field("sign") String sign,
                                                  @Field("app_name") String app_name,
                                                  @Field("token") String token,
                                                  @Field("tid") String tid,
                                                  @Field("page") String page,
                                                  @Field("pageSize") String limit,
                                                  @Field("start_id") String start_id);

    /**
     * The reply target goes out under the key reply_cid, and create_time is sent as the caller
     * gives it. The server's answer is decoded into CommentRespResult inside HttpResp.
     */
    @FormUrlEncoded
    @POST("comment/Add/index")
    Observable<HttpResp<CommentRespResult>> addComment(@Field("device") String device,
                                                @Field("version") String version,
                                                @Field("lang") String lang,
                                                @Field("sign") String sign,
                                                @Field("app_name") String app_name,
                                                @Field("token") String token,
                                                @Field("tid") String tid,
                                                @Field("content") String content,
                                                @Field("create_time") String create_time,
                                                @Field("reply_cid") String replyId);

    /**
     * Deletion is keyed by cid, the comment id, not by the topic id tid that the other two calls
     * use. Only the HttpResp wrapper is declared, with no payload type.
     */
    @FormUrlEncoded
    @POST("comment/Del/index")
    Observable<HttpResp> delComment(@Field("device") String device,
                             @Field("version") String version,
                             @Field("lang") String lang,
                             @Field("sign") String sign,
                             @Field("app_name") String app_name,
                             @Field("token") String token,
                             @Field("cid") String cid);

}
