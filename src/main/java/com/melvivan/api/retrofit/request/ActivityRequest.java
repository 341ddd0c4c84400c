/*
 * Builds signed calls for an activity's details and for signing up to it. Fluent with* setters
 * store fields on the instance. Each public call first rebuilds the inherited sign from the
 * current fields and then passes the same values to ActivityApi, so all setters must run before
 * the call. activeInfo signs the common device, version, lang and token plus the activity key,
 * while signUp signs the full registration form.
 */
package com.melvivan.api.retrofit.request;

import io.reactivex.Observable;
import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.model.ActInfo;
import com.melvivan.api.retrofit.services.ActivityApi;
import com.melvivan.model.HttpResp;

import unnamed.RequestParams;

public class ActivityRequest extends CommRequest {
    private final ActivityApi mActivityApi;
    /**
     * The key is part of both signatures, so withActKey is needed before either activeInfo or
     * signUp.
     */
    private String activityKey;
    private String name;
    private String email;
    private String zone;
    private String invitationCode;
    private String phone;
    private String latitude;
    private String longitude;

    public ActivityRequest(ActivityApi actApi) {
        this.mActivityApi = actApi;
    }
    @Override
    public void createSign() {
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device", device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        urlBuilder.put("token", token);
        // The activity key goes through checkParams, while the four common values are always put
        // directly.
        checkParams(urlBuilder, "activity_key", activityKey);
        sign = urlBuilder.build();
    }
    /**
     * Sign-up variant of createSign: it uses the same common base plus every form field, so the
     * sign covers what signUp sends.
     */
    private void createSignUpSign(){
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device", device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        urlBuilder.put("token", token);
        checkParams(urlBuilder, "activity_key", activityKey);
        checkParams(urlBuilder, "name", name);
        checkParams(urlBuilder, "email", email);
        checkParams(urlBuilder, "zone", zone);
        checkParams(urlBuilder, "phone", phone);
        checkParams(urlBuilder, "longitude", longitude);
        checkParams(urlBuilder, "latitude", latitude);
        checkParams(urlBuilder, "invitation_code", invitationCode);
        checkParams(urlBuilder, "invitation_code", invitationCode);
        // This overwrites the shared sign field, so when calls are mixed on one instance the most
        // recent sign is the one used.
        sign = urlBuilder.build();
    }

    public ActivityRequest withActKey(String key) {
        this.activityKey = key;
        return this;
    }
    /**活动详情*/
    public Observable<HttpResp<ActInfo>> activeInfo(){
        createSign();
        return mActivityApi.activeInfo(device, version, sign, token, activityKey, lang);
    }
    /**注册活动*/
    public Observable<HttpResp> signUp(){
        // This must run before the API call, because the sign argument is read from the field this
        // method sets.
        createSignUpSign();
        return mActivityApi.signUp(device, version, sign, lang, token, name, email, zone, phone, longitude,
                latitude, invitationCode, activityKey);
    }

    public ActivityRequest withName(String name) {
        this.name = name;
        return this;
    }

    public ActivityRequest withEmail(String email) {
        this.email = email;
        return this;
    }

    /**
     * Phone and zone are stored together, since sign-up signs and sends both.
     */
    public ActivityRequest withPhone(String phone, String zone) {
        this.phone = phone;
        this.zone = zone;
        return this;
    }

    public ActivityRequest withInvCode(String code) {
        this.invitationCode = code;
        return this;
    }

    /**
     * Latitude is the first argument here, but signUp passes longitude before latitude to the API.
     */
    public ActivityRequest withLocation(String lat, String lng) {
        this.latitude = lat;
        this.longitude =lng;
        return this;
    }
}
