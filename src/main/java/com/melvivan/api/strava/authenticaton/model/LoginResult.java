/*
 * Gson model of a Strava login response, each field bound to its JSON key by @SerializedName; the
 * access token and athlete are private and read through getters, the other string fields are
 * public.
 */
package com.melvivan.api.strava.authenticaton.model;

import com.google.gson.annotations.SerializedName;
import com.melvivan.api.strava.athlete.model.Athlete;

public class LoginResult {

    @SerializedName("access_token")
    private Token token;

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName("expires_at")
    public String expiresAt;

    @SerializedName("expires_in")
    public String expiresIn;

    @SerializedName("refresh_token")
    public String refreshToken;

    public Athlete getAthlete() {
        return athlete;
    }

    public Token getToken() {
        return token;
    }

    @SerializedName("athlete")
    private Athlete athlete;

    @SerializedName("scope")
    public String scope;

}
