/*
 * Describes the badge calls for Retrofit. Each method posts a form-encoded body with the common
 * device, version, sign, token and lang fields. It returns the parsed HttpResp through an RxJava
 * Observable, and the generic argument tells Gson the shape of the data.
 */
package com.melvivan.api.retrofit.services;

import com.melvivan.api.retrofit.model.BadgeListData;
import com.melvivan.model.HttpResp;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The badge endpoints BadgeRequest calls: the user's badges by activity, and one badge by its id
 * or its badge id.
 */
public interface BadgeApi {

    /**
     * The answer is a list of BadgeListData; badgeDetail answers with its nested BadgeItemData
     * type.
     */
    @FormUrlEncoded
    @POST("badge/list")
    Observable<HttpResp<List<BadgeListData>>> badgeList(@Field("device") String device, @Field("version") String version,
                                                        @Field("sign") String sign, @Field("token") String token,
                                                        @Field("lang") String lang);

    @FormUrlEncoded
    @POST("badge/detail")
    Observable<HttpResp<BadgeListData.BadgeItemData>> badgeDetail(@Field("device") String device, @Field("version") String version,
                                                                  @Field("sign") String sign, @Field("token") String token,
                                                                  @Field("id") String id, @Field("badge_id") String badgeId,
                                                                  @Field("lang") String lang);
}
