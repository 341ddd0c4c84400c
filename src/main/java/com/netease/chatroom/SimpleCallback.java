package com.netease.chatroom;

/** The result of a chat room request: code 200 with the result, or the failure code with null. */
public interface SimpleCallback<T> {
    void onResult(int code, T result);
}
