package com.amap.api.maps;

/** Stand-in for AMap's AMapException: an SDK error with its message. */
public class AMapException extends Exception {
    public static final String ERROR_UNKNOWN = "未知的错误";
    public static final String ERROR_CONNECTION = "http连接失败 - ConnectionException";
    public static final String ERROR_NOT_ENOUGH_SPACE = "空间不足";

    private final String errorMessage;

    public AMapException(String message) {
        super(message);
        errorMessage = message;
    }

    public AMapException() {
        this(ERROR_UNKNOWN);
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
