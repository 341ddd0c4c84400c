// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves: the login states.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, CONNECTING, LOGINING, LOGINED
}
