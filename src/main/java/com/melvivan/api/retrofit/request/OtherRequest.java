/*
 * Groups several signed calls: querying accounts linked to a Facebook user, reporting a user,
 * merging a Facebook account, and fetching an image code. The first three share createSign, which
 * always signs user_id and routes the optional device_code, associated_user and id through
 * checkParams. imageCode uses its own sign built from device, version, lang and the random string.
 * Setters store fields for the next call and return the instance.
 */
package com.melvivan.api.retrofit.request;

import io.reactivex.Observable;
import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.model.ImageCodeBean;
import com.melvivan.api.retrofit.services.OtherApi;
import com.melvivan.model.HttpResp;

import java.util.List;

import retrofit2.Call;

import unnamed.RequestParams;

public class OtherRequest extends CommRequest {
    private final OtherApi mOtherApi;
    private String user_id;
    private String device_code;
    private String associated_user;
    private String id;
    private String randomString;

    public OtherRequest(OtherApi mOtherApi) {
        this.mOtherApi = mOtherApi;
    }

    @Override
    public void createSign() {
        RequestParams urlBuilder = getURLBuilderTools();
        urlBuilder.put("device",device);
        urlBuilder.put("version",version);
        urlBuilder.put("lang",lang);
        // user_id is put directly, so it is part of the sign for all three calls that use this
        // method.
        urlBuilder.put("user_id",user_id);
        checkParams(urlBuilder, "device_code", device_code);
        checkParams(urlBuilder, "associated_user", associated_user);
        checkParams(urlBuilder,"id",id);
        sign = urlBuilder.build();
    }

    public OtherRequest withUserID(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public OtherRequest withDeviceCode(String device_code) {
        this.device_code = device_code;
        return this;
    }

    public OtherRequest withUserIds(String associated_user) {
        this.associated_user = associated_user;
        return this;
    }

    public OtherRequest withId(String id) {
        this.id = id;
        return this;
    }

    /**
     * 合并facebook账户获取同id下所有的关联账户
     */
    public Call<HttpResp<List<String>>> queryFbUserIds(){
        // The sign includes any device_code, associated_user or id still set on this instance,
        // even though only user_id is sent here.
        createSign();
        return mOtherApi.queryFbUserId(device, version, lang, sign, user_id);
    }

    /**
     * Like queryFbUserIds, this returns an unexecuted retrofit Call rather than an Observable.
     */
    public Call<HttpResp> report(){
        createSign();
        return mOtherApi.reportUser(device, version, lang, sign, user_id, device_code, associated_user);
    }

    public Observable<HttpResp> mergeFacebookAccount(){
        createSign();
        return mOtherApi.mergeFacebookAccount(device, version, lang, sign, id, user_id);
    }

    public OtherRequest withRandomStr(String randomStr){
        randomString = randomStr;
        return this;
    }

    /**
     * Separate signer for imageCode. It leaves out token and user_id and signs the random string
     * under the key randomString.
     */
    private void createImageCodeSign(){
        RequestParams build = getURLBuilderTools();
        build.put("device",device);
        build.put("version",version);
        build.put("lang",lang);
        build.put("randomString",randomString);
        sign = build.build();
    }

    public Observable<HttpResp<ImageCodeBean>> imageCode(){
        // withRandomStr must be called first, since the random string is both signed and sent.
        createImageCodeSign();
        return mOtherApi.imageCode(device,version,lang,sign,randomString);
    }


}
