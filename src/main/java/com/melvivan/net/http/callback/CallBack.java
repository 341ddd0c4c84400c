package com.melvivan.net.http.callback;

import com.melvivan.net.http.exception.ApiException;

/**
 * Receives an EasyHttp result on the main thread. T is read from the subclass's type argument:
 * String gets the whole reply body, any other type the reply's "data" parsed into it.
 */
public abstract class CallBack<T> {
    public void onStart() {
    }

    public void onCompleted() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
