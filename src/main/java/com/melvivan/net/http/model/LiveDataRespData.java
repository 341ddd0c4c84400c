package com.melvivan.net.http.model;

import com.melvivan.net.http.exception.ApiException;

/** A request's outcome for LiveData observers: the data on success, else the exception. */
public class LiveDataRespData<T> {
    public boolean success;
    public T mData;
    public ApiException mException;
}
