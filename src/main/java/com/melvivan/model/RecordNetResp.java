package com.melvivan.model;

/** The server's answer to a ride's detail request (code 0 on success). */
public class RecordNetResp {
    public int code;
    public String msg;
    public RecordData data;
}
