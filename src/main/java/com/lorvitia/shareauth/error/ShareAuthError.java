package com.lorvitia.shareauth.error;

/**
 * Why a share or an authorization failed, with the code handed to ShareCallback.onShareFail and
 * AuthCallback.onAuthFail.
 */
public enum ShareAuthError {
    OTHER(1000),
    NOT_INSTALL_CLIENT(1001),
    AUTH_ERROR(1002);

    private final int errorCode;

    ShareAuthError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
