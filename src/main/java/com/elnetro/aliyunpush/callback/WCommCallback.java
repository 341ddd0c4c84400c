/*
 * Reports an operation's outcome as a response string, or as an error code and message.
 */
package com.elnetro.aliyunpush.callback;

public interface WCommCallback {
    /** 操作成功. */
    void onSuccess(String response);

    /** 操作失败. */
    void onFailed(String errorCode, String errorMsg);
}
