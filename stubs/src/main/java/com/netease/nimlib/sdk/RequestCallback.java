// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves: a request's result callback.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
