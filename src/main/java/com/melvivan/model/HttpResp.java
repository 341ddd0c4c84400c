package com.melvivan.model;

import java.io.Serializable;

/**
 * The server's reply envelope: {"code": 0, "msg": "...", "data": ..., "elapsed_time": ...}.
 * Code 0 means success; a new HttpResp carries -1 until a reply fills it, so an empty one reads
 * as unsuccessful.
 */
public class HttpResp<T> implements Serializable {
    private int code = -1;
    private String msg;
    private T data;
    private double elapsed_time;

    public boolean isSuccessful() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public double getElapsed_time() {
        return elapsed_time;
    }

    public void setElapsed_time(double elapsed_time) {
        this.elapsed_time = elapsed_time;
    }

    @Override
    public String toString() {
        return "HttpResp{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
