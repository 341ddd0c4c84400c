/*
 * Describes four Retrofit calls that send device, version, lang and sign but no token.
 * queryFbUserId and reportUser return a Call that the caller runs with execute() or enqueue().
 * mergeFacebookAccount and imageCode return RxJava Observables. Each answer is parsed into
 * HttpResp, with a typed payload where one is declared.
 */
package com.melvivan.api.retrofit.services;

import com.melvivan.api.retrofit.model.ImageCodeBean;
import com.melvivan.model.HttpResp;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The other endpoints that OtherRequest calls: which of the given users logged in with Facebook,
 * reporting the users seen on this phone, merging a Facebook account, and the picture code of the
 * machine check.
 */
public interface OtherApi {

    /**
     * user_id goes out as a single string field, and the answer's data is a list of strings.
     */
    @FormUrlEncoded
    @POST("other/facebook/users")
    Call<HttpResp<List<String>>> queryFbUserId(@Field("device") String device, @Field("version") String version,
                                               @Field("lang") String lang, @Field("sign") String sign,
                                               @Field("user_id") String userId);

    /**
     * The answer is a bare HttpResp with no typed data. Only its status matters to the caller.
     */
    @FormUrlEncoded
    @POST("other/device/report_user")
    Call<HttpResp> reportUser(@Field("device") String device, @Field("version") String version, @Field("lang") String lang,
                              @Field("sign") String sign, @Field("user_id") String userId,
                              @Field("device_code") String deviceCode, @Field("associated_user") String associatedUser);

    /**
     * Sends both id and user_id. A null value drops that field from the body rather than sending
     * it empty.
     */
    @FormUrlEncoded
    @POST("other/facebook/merge")
    Observable<HttpResp> mergeFacebookAccount(@Field("device") String device, @Field("version") String version,
                                              @Field("lang") String lang, @Field("sign") String sign,
                                              @Field("id") String id, @Field("user_id") String userId);

    /**
     * The key is sent exactly as randomString, in camel case unlike the other keys. The answer's
     * data is parsed as ImageCodeBean.
     */
    @FormUrlEncoded
    @POST("comm/scode/image")
    Observable<HttpResp<ImageCodeBean>> imageCode(@Field("device") String device, @Field("version") String version,
                                                  @Field("lang") String lang, @Field("sign") String sign,
                                                  @Field("randomString") String randomString);
}
