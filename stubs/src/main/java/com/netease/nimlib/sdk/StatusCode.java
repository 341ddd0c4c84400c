// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves: the login states.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, CONNECTING, LOGINING, LOGINED;

    /** Kicked out, forbidden or a wrong password stop the SDK's own re-login; none is a state here. */
    public boolean wontAutoLogin() { return false; }
}
