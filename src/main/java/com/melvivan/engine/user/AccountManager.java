/*
 * Facade for account operations such as login, registration, verification codes, password
 * recovery, logout and NIM login or logout. Each public method forwards its arguments unchanged to
 * one AccountManagerImpl held by the singleton, with no logic of its own. The instance is created
 * on the first getInstance call.
 */
package com.melvivan.engine.user;

import com.melvivan.model.AccountParam;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 用户账户相关(注册、登录、注销等...)
 */

public class AccountManager {
    /**
     * The single delegate that every public method forwards to.
     */
    private final AccountManagerImpl mAccountManager = new AccountManagerImpl();
    private static AccountManager sAccountManager;

    /**
     * Lazily created on first call without locking.
     */
    public static AccountManager getInstance() {
        if (sAccountManager == null) {
            sAccountManager = new AccountManager();
        }
        return sAccountManager;
    }

    private AccountManager() {
    }

    /**
     * 登录
     */
    public void login(final AccountParam loginParam) {
        mAccountManager.login(loginParam);
    }

    public void syncUserInfo(final String token){
        mAccountManager.syncUserInfo(token);
    }

    /**
     * Forwards to nimLogin under a different name; the callback receives the NIM SDK's LoginInfo
     * result.
     */
    public void reqLoginNim(final String userId, final String nimToken, final RequestCallback<LoginInfo> callback) {
        mAccountManager.nimLogin(userId, nimToken, callback);
    }

    /**
     * 匿名登录
     */
    public void anonymityLogin(final String version, final String lang) {
        mAccountManager.anonymityLogin(version, lang);
    }

    /**
     * 取消登录
     */
    public void cancelLoginRequest() {
        mAccountManager.cancelLoginRequest();
    }

    /**
     * Takes no token, unlike reqLogout, so whatever it clears is decided entirely by the delegate.
     */
    public void logout() {
        mAccountManager.logout();
    }

    /**
     * 登出网易IM
     */
    public void logoutNimClient(){
        mAccountManager.logoutNimClient();
    }

    /**
     * 调用服务器注销接口
     */
    public void reqLogout(final String token) {
        mAccountManager.reqLogout(token);
    }

    public void register(final AccountParam loginParam){
        mAccountManager.register(loginParam);
    }

    public void requestPhoneCode(final AccountParam param){
        mAccountManager.requestPhoneCode(param);
    }

    public void requestEmailCode(final AccountParam param){
        mAccountManager.requestEmailCode(param);
    }

    public void findPassword(final AccountParam loginParam){
        mAccountManager.findPassword(loginParam);
    }
}
