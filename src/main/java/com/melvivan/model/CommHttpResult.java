package com.melvivan.model;

/** The outcome of a request as a screen observes it: the data, or the error code and message. */
public class CommHttpResult<T> {
    public boolean success;
    public T data;
    public int errorCode;
    public String errorMsg;
}
