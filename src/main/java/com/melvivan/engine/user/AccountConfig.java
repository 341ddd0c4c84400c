/*
 * Shared account constants: string keys and integer codes for bind state, login type, third-party
 * platform and verification-code type. Several codes share values across groups: BIND_PHONE and
 * SERVER_LOGIN_TYPE_PHONE are both 2, BIND_EMAIL and SERVER_LOGIN_TYPE_EMAIL are both 3, and
 * SERVER_THIRD_LOGIN_TYPE_STRAVA and SERVER_THIRD_SCOPE are both 9. A code therefore only has
 * meaning together with the field or request parameter it is used in.
 */
package com.melvivan.engine.user;

public interface AccountConfig {
    String APP_USER_ID_DEFAULT = "00000";
    String APP_USER_TOKEN = "app_net_token";
    String APP_USER_ID = "app_user_id";
    String LOGIN_TYPE = "LOGIN_TYPE";
    String KEY_LOGIN_INIT_PHONE = "KeyLoginInitPhone";
    String KEY_LOGIN_INIT_PHONE_PWD = "KeyLoginInitPhonePwd";
    String KEY_LOGIN_INIT_MAIL = "KeyLoginInitMail";
    String KEY_LOGIN_INIT_MAIL_PWD = "KeyLoginInitMailPwd";
    String KEY_LOGIN_INIT_COUNTRY = "KeyLoginInitCountry";
    String KEY_LOGIN_INIT_COUNTRY_CODE = "KeyLoginInitCountryCode";
    String KEY_SYNC_STRAVA_FLAG = "KEY_SYNC_STRAVA_FLAG";
    String KEY_THIRD_PLATFORM_UID = "KEY_THIRD_PLATFORM_UID";
    String KEY_THIRD_PLATFORM_NICK = "KEY_THIRD_PLATFORM_NICK";
    String MERGE_FACEBOOK_ACCOUNT_KEY = "merge_facebook_account";

    //无绑定
    int BIND_NONE = 0;
    //绑定手机号
    int BIND_PHONE = 2;
    //绑定邮箱
    int BIND_EMAIL = 3;
    //手机号登陆
    int SERVER_LOGIN_TYPE_PHONE = 2;
    //邮箱登陆
    int SERVER_LOGIN_TYPE_EMAIL = 3;
    //微信绑定
    int SERVER_THIRD_LOGIN_TYPE_WX = 5;
    //微博绑定
    int SERVER_THIRD_LOGIN_TYPE_WB = 6;
    //Facebook绑定
    int SERVER_THIRD_LOGIN_TYPE_FB = 7;
    //推特绑定
    int SERVER_THIRD_LOGIN_TYPE_TW = 8;
    //QQ
    int SERVER_THIRD_LOGIN_TYPE_QQ = 4;
    //Strava绑定
    int SERVER_THIRD_LOGIN_TYPE_STRAVA = 9;

    //验证码类型（服务器验证参数）
    int SERVER_LOGIN_TYPE_PHONE_VERIFY_CODE = 12;
    int SERVER_LOGIN_TYPE_EMAIL_VERIFY_CODE = 13;
    /**
     * Numerically equal to SERVER_THIRD_LOGIN_TYPE_STRAVA, so the two cannot be told apart by
     * value alone.
     */
    int SERVER_THIRD_SCOPE = 9;
}
