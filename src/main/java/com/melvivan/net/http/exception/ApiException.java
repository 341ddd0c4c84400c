package com.melvivan.net.http.exception;

/**
 * Why an EasyHttp request failed: the server's code and "msg" for a refused reply, the HTTP
 * status for an HTTP error, or -1 with the cause's message for a network or parse failure.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + getMessage() + '}';
    }
}
