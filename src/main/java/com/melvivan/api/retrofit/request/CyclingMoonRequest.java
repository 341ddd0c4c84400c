/*
 * Reads event info and submits a sign-up for the event. getInfo sends the common values with no
 * sign. signUp rebuilds the sign from the name and one contact method and then sends every stored
 * value. The with* setters are chained before signUp.
 */
package com.melvivan.api.retrofit.request;

import io.reactivex.Observable;
import android.text.TextUtils;

import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.model.MoonEventInfo;
import com.melvivan.api.retrofit.services.CyclingMoonApi;
import com.melvivan.model.HttpResp;

import unnamed.RequestParams;

public class CyclingMoonRequest extends CommRequest {
    private CyclingMoonApi mCyclingMoonApi;
    private String name;
    private String email;
    private String zone;
    private String phone;

    public CyclingMoonRequest(CyclingMoonApi api) {
        this.mCyclingMoonApi = api;
    }

    /**
     * createSign is not called here, so this request carries only device, version, lang and token.
     */
    public Observable<HttpResp<MoonEventInfo>> getInfo() {
        return mCyclingMoonApi.getEventInfo(device, version, lang, token);
    }

    public Observable<HttpResp> signUp(){
        createSign();
        return mCyclingMoonApi.signUp(device, version, lang, email, phone, zone, sign, name, token);
    }

    @Override
    public void createSign() {
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device", device);
        urlBuilder.put("version", version);
        urlBuilder.put("lang", lang);
        urlBuilder.put("token", token);
        urlBuilder.put("name", name);
        // Contact choice: a non-empty email is signed and phone and zone are left out; otherwise
        // phone and zone are signed, even when null. For example, setting both email and phone
        // signs only the email, yet signUp still passes phone and zone to the API.
        if(!TextUtils.isEmpty(email)){
            urlBuilder.put("email", email);
        }else{
            urlBuilder.put("phone", phone);
            urlBuilder.put("zone", zone);
        }
        sign = urlBuilder.build();//签名
    }
    /**填入名字*/
    public CyclingMoonRequest withName(String name) {
        this.name = name;
        return this;
    }
    /**填入邮箱*/
    public CyclingMoonRequest withEmail(String email) {
        this.email = email;
        return this;
    }
    /**填入电话号码区号*/
    public CyclingMoonRequest withZone(String zone) {
        this.zone = zone;
        return this;
    }
    /**填入电话号码*/
    public CyclingMoonRequest withPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
