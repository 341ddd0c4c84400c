package com.melvivan.net.http.callback;

/** A CallBack that needs only onSuccess and onError. */
public abstract class SimpleCallBack<T> extends CallBack<T> {
}
