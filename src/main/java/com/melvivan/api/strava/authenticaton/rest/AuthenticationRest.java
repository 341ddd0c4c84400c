/*
 * Describes Strava's token call for Retrofit. It returns a Call of LoginResult, which the caller
 * runs itself.
 */
package com.melvivan.api.strava.authenticaton.rest;

import com.melvivan.api.strava.authenticaton.model.LoginResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Strava's OAuth token exchange: an authorization code for the athlete's tokens. */
public interface AuthenticationRest {
    /**
     * A path that starts with "/" replaces the base URL's path in Retrofit, so only the scheme and
     * host of the base URL are kept.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Call<LoginResult> token(@Field("client_id") int clientID,
                            @Field("client_secret") String clientSecret,
                            @Field("code") String code,
                            @Field("grant_type") String grantType);
}
