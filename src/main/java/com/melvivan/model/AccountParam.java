package com.melvivan.model;

/**
 * What the account screens hand to the account manager for login, register, verification codes
 * and password reset. loginType: 2 phone, 3 email, 4 to 9 third platforms, 12/13 phone/email
 * with a code instead of a password.
 */
public class AccountParam {
    public String account;
    public String zone;
    public String password;
    public String uuid;
    public String unionId;
    public String nick;
    public int loginType;
    public String version;
    public String language;
    public String region;
    public String verifyCode;
    public String mobileKey;
    public int bindType;
    public String bindName;
    public String bindZone;
    public String ticket;
    public String randomString;
    public String imageCode;

    public AccountParam() {
    }

    public AccountParam(String account, String zone, String password, String uuid, String nick, int loginType,
                        String version, String language, String region) {
        this.account = account;
        this.zone = zone;
        this.password = password;
        this.uuid = uuid;
        this.nick = nick;
        this.loginType = loginType;
        this.version = version;
        this.language = language;
        this.region = region;
    }
}
