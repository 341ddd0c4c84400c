/*
 * Holds the session state for the anonymous login: server token, NIM token and user info.
 * Logged-in status is derived solely from the token being non-empty. logout first asks
 * AccountManager to log out of NIM and to send the server logout with the current token, and only
 * then clears the stored state through release.
 */
package com.melvivan.engine.user;

import android.text.TextUtils;

import com.melvivan.model.UserInfo;

/**
 * 功能：匿名Profile
 */

public class AnonymousProfile {
    private static volatile AnonymousProfile sAnonymousProfile;

    private String nimToken;
    private String token;
    private UserInfo mUserInfo;

    public static AnonymousProfile getInstance() {
        if (sAnonymousProfile == null) {
            sAnonymousProfile = new AnonymousProfile();
        }
        return sAnonymousProfile;
    }

    private AnonymousProfile() {
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setNimToken(final String nimToken){
        this.nimToken = nimToken;
    }

    public String getNimToken() {
        return nimToken;
    }

    public void setUserInfo(UserInfo user){
        mUserInfo=user;
    }

    /**
     * 是否已经登录
     *
     * @return true 已经登录
     */
    public boolean isLoggedIn() {
        // Both a null token and an empty token count as logged out.
        return !TextUtils.isEmpty(token);
    }

    public UserInfo getUserInfo(){
        return mUserInfo;
    }

    public String getToken() {
        return token;
    }

    /**
     * 释放
     */
    public void release() {
        // Tokens become empty strings rather than null, so getToken returns "" after release.
        this.token = "";
        this.mUserInfo = null;
        this.nimToken="";
    }

    /**
     * 登出
     */
    public void logout() {
        // With no token this does nothing at all, including no NIM logout.
        if (!TextUtils.isEmpty(token)) {
            //注销网易云IM
            AccountManager.getInstance().logoutNimClient();
            //注销网络服务器
            AccountManager.getInstance().reqLogout(token);
            // Must stay after reqLogout, which needs the token that release blanks.
            release();
        }
    }

}
