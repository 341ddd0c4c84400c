// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves (the real one is native): a request whose outcome goes to the callback set on it.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
