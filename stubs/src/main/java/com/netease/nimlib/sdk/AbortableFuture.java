// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves: a pending request whose
// outcome goes to the callback set on it (at once, as the outcome is already known).
package com.netease.nimlib.sdk;

public class AbortableFuture<T> implements InvocationFuture<T> {
    private final T result;
    private final int failCode;
    private boolean aborted;

    /** A request that succeeded with result, or failed with failCode when result is null. */
    public AbortableFuture(T result, int failCode) {
        this.result = result;
        this.failCode = failCode;
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null || aborted) {
            return;
        }
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(failCode);
        }
    }

    public boolean abort() {
        aborted = true;
        return true;
    }
}
