// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves: the login states.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, CONNECTING, LOGINING, LOGINED, KICKOUT;

    /** Kicked out (the account logged in elsewhere) stops the SDK's own re-login. */
    public boolean wontAutoLogin() { return this == KICKOUT; }
}
