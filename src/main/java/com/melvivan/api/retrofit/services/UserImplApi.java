/*
 * Describes the account calls for Retrofit. All five are form-encoded POSTs returning RxJava
 * Observables of HttpResp. Every call except checkRegisterState sends token, so those need a
 * logged-in user. checkRegisterState can run before login. Retrofit drops any String @Field passed
 * as null, so optional fields can be left null rather than empty.
 */
package com.melvivan.api.retrofit.services;

import com.melvivan.api.retrofit.model.AccountRegisterState;
import com.melvivan.model.CancelAccountBean;
import com.melvivan.model.HttpResp;
import com.melvivan.model.LoginTypeBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The account endpoints that UserRequest calls: the account's login types, linking a phone or
 * email, the registration check of a third-platform account, and cancelling the account after
 * a verification code.
 */
public interface UserImplApi {

    /**
     * The account's login types come back as a list of LoginTypeBean.
     */
    @FormUrlEncoded
    @POST("user/login/types")
    Observable<HttpResp<List<LoginTypeBean>>> loginType(@Field("token") String token, @Field("device") String device,
                                                        @Field("version") String version, @Field("sign") String sign,
                                                        @Field("lang") String lang);

    /**
     * type is an int and goes out as its decimal text. name, zone, scode, nick and password share
     * one call, and unused ones can be null.
     */
    @FormUrlEncoded
    @POST("user/inter/add")
    Observable<HttpResp> linkAccount(@Field("token") String token, @Field("device") String device,
                                     @Field("version") String version, @Field("sign") String sign, @Field("lang") String lang,
                                     @Field("name") String name, @Field("zone") String zone, @Field("scode") String scode,
                                     @Field("nick") String nick, @Field("password") String password, @Field("type") int type);

    /**
     * The openId parameter is sent under the key uuid. Together with type it names the
     * third-platform account to check.
     */
    @FormUrlEncoded
    @POST("user/login/check_register")
    Observable<HttpResp<AccountRegisterState>> checkRegisterState(@Field("device") String device, @Field("version") String version,
                                                                  @Field("sign") String sign, @Field("lang") String lang,
                                                                  @Field("uuid") String openId, @Field("type") int type);

    /**
     * Sends mobile, zone and email side by side, and a null one is left out. The answer's data is
     * a CancelAccountBean.
     */
    @FormUrlEncoded
    @POST("user/account/verify_code")
    Observable<HttpResp<CancelAccountBean>> verifyCode(@Field("token") String token, @Field("device") String device,
                                                       @Field("version") String version, @Field("sign") String sign,
                                                       @Field("lang") String lang, @Field("mobile") String mobile,
                                                       @Field("zone") String zone, @Field("code") String code,
                                                       @Field("email") String email);

    /**
     * Apart from the common fields, only authorize is sent. No code travels with this call.
     */
    @FormUrlEncoded
    @POST("user/account/cancel")
    Observable<HttpResp> cancelAccount(@Field("token") String token, @Field("device") String device,
                                       @Field("version") String version, @Field("sign") String sign,
                                       @Field("lang") String lang, @Field("authorize") String authorize);
}
