/*
 * Exception for a refused server reply that carries the reply's code and message; both start as 0
 * and null and are set after construction. getMsg and getErrorMsg return the same field.
 */
package com.melvivan.api.exception;

/** A reply the server refused: its code and its "msg". */
public class ApiException extends Exception {
    private int code;
    private String msg;

    public ApiException(Throwable cause) {
        super(cause);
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

    public String getErrorMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
