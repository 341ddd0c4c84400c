/*
 * Builds signed user-account API calls: callers chain the with* setters to fill fields, then call
 * one request method. That method first computes the inherited sign from the current fields, then
 * passes the sign and the same values to the matching UserImplApi call. Three signing routines
 * cover different key sets, and each request method picks one. Because sign is a single shared
 * field, each request overwrites the sign left by an earlier one.
 */
package com.melvivan.api.retrofit.request;

import io.reactivex.Observable;
import com.melvivan.api.retrofit.CommRequest;
import com.melvivan.api.retrofit.model.AccountRegisterState;
import com.melvivan.api.retrofit.services.UserImplApi;
import com.melvivan.model.CancelAccountBean;
import com.melvivan.model.HttpResp;
import com.melvivan.model.LoginTypeBean;

import java.util.List;

import unnamed.RequestParams;

public class UserRequest extends CommRequest {

    private final UserImplApi mUserImplApi;
    private String openId;
    private String name;
    private String zone;
    private String scode;
    private String mobile;
    private String nick;
    private String password;
    private String authorize;
    private String email;
    /**
     * Defaults to 0 when withType is never called, so createSign then signs "0" under the type key
     * and linkAccount and checkRegisterState send 0.
     */
    private int type;

    public UserRequest(UserImplApi mUserImplApi) {
        this.mUserImplApi = mUserImplApi;
    }

    public UserRequest withOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public UserRequest withName(String name) {
        this.name = name;
        return this;
    }

    public UserRequest withZone(String zone) {
        this.zone = zone;
        return this;
    }

    public UserRequest withScode(String scode) {
        this.scode = scode;
        return this;
    }

    /**
     * Stored in nick, the field that both the nick sign key and the linkAccount argument read.
     */
    public UserRequest withNickname(String nickname) {
        this.nick = nickname;
        return this;
    }

    public UserRequest withAuthorize(String authorize) {
        this.authorize = authorize;
        return this;
    }

    public UserRequest withType(int type) {
        this.type = type;
        return this;
    }

    public UserRequest withMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public UserRequest withEmail(String email) {
        this.email = email;
        return this;
    }

    @Override
    public void createSign() {
        RequestParams params = getURLBuilderTools();
        params.put("device", device);
        params.put("version", version);
        params.put("lang", lang);
        checkParams(params, "uuid", openId);
        checkParams(params, "type", String.valueOf(type));
        checkParams(params, "token", token);
        checkParams(params, "name", name);
        checkParams(params, "zone", zone);
        checkParams(params, "scode", scode);
        checkParams(params, "nick", nick);
        checkParams(params, "password", password);
        sign = params.buildSign();
    }

    public Observable<HttpResp<List<LoginTypeBean>>> loginType() {
        // Signs with the token and authorize key set rather than createSign, so the sign covers
        // authorize even though loginType sends only the token.
        createCancelAccountSign();
        return mUserImplApi.loginType(token, device, version, sign, lang);
    }

    public Observable<HttpResp> linkAccount() {
        // The sign has to be computed first because the call reads the sign field. linkAccount
        // sends the same name, zone, scode, nick, password and type that createSign covered.
        createSign();
        return mUserImplApi.linkAccount(token, device, version, sign, lang, name, zone, scode, nick, password, type);
    }

    public Observable<HttpResp<AccountRegisterState>> checkRegisterState() {
        // createSign also covers token, though checkRegisterState sends no token; openId is sent
        // as the id that was signed under uuid.
        createSign();
        return mUserImplApi.checkRegisterState(device, version, sign, lang, openId, type);
    }

    public Observable<HttpResp<CancelAccountBean>> checkVerifyCode() {
        createCheckVerifyCodeSign();
        return mUserImplApi.verifyCode(token, device, version, sign, lang, mobile, zone, scode, email);
    }

    /**
     * The same scode field is signed under the key code here, whereas createSign signs it under
     * scode.
     */
    private void createCheckVerifyCodeSign() {
        RequestParams params = getURLBuilderTools();
        params.put("device", device);
        params.put("version", version);
        params.put("lang", lang);
        checkParams(params, "token", token);
        checkParams(params, "code", scode);
        checkParams(params, "mobile", mobile);
        checkParams(params, "zone", zone);
        checkParams(params, "email", email);
        sign = params.buildSign();
    }

    public Observable<HttpResp> cancelAccount() {
        createCancelAccountSign();
        return mUserImplApi.cancelAccount(token, device, version, sign, lang, authorize);
    }

    /**
     * Signs only token and authorize on top of the fixed device, version and lang entries;
     * loginType and cancelAccount both use it.
     */
    private void createCancelAccountSign() {
        RequestParams params = getURLBuilderTools();
        params.put("device", device);
        params.put("version", version);
        params.put("lang", lang);
        checkParams(params, "token", token);
        checkParams(params, "authorize", authorize);
        sign = params.buildSign();
    }
}
