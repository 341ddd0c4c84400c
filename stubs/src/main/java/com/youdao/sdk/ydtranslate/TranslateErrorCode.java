package com.youdao.sdk.ydtranslate;

/**
 * Stand-in for the Youdao translation SDK (not served): why a lookup failed, with the service's
 * numeric code.
 */
public class TranslateErrorCode {
    private final int code;

    public TranslateErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
