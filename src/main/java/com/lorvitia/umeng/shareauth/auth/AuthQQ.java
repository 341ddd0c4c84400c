/*
 * Adapts the Umeng UMShareAPI authorization for SHARE_MEDIA.QQ to the Auth interface. Starting or
 * deleting authorization passes this object as the UMAuthListener, and its listener methods
 * forward each SDK event to the AuthCallback field. onActivityResult must receive the host's
 * activity results so the SDK can complete the flow. After release() the SDK handle is null, so no
 * other method may be called afterward.
 */
package com.lorvitia.umeng.shareauth.auth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorvitia.shareauth.Auth;
import com.lorvitia.shareauth.AuthCallback;
import com.lorvitia.shareauth.error.ShareAuthError;

import java.util.Map;

class AuthQQ extends Auth implements UMAuthListener {
    private static final String TAG = "AuthQQ";
    private UMShareAPI mShareAPI = null;
    /**
     * This copy is held separately from super's; registerAuthCallback replaces both, and only this
     * field is read by the listener methods.
     */
    private AuthCallback callback = null;
    private Activity activity = null;

    public AuthQQ(Activity activity, AuthCallback authCallback) {
        super(activity, authCallback);
        this.mShareAPI = UMShareAPI.get(activity);
        this.callback = authCallback;
        this.activity = activity;
    }

    @Override
    public void registerAuthCallback(AuthCallback callback) {
        super.registerAuthCallback(callback);
        this.callback = callback;
    }

    @Override
    public boolean auth() {
        // When isInstall reports QQ unavailable, auth, isAuth and removeAuth each return false
        // without any SDK call or callback.
        if (!this.mShareAPI.isInstall(this.activity, SHARE_MEDIA.QQ)) {
            return false;
        }
        // The call starts an asynchronous flow whose result comes back through onStart,
        // onComplete, onError or onCancel.
        this.mShareAPI.doOauthVerify(this.activity, SHARE_MEDIA.QQ, this);
        return super.auth();
    }

    @Override
    public boolean isAuth() {
        if (!this.mShareAPI.isInstall(this.activity, SHARE_MEDIA.QQ)) {
            return false;
        }
        return this.mShareAPI.isAuthorize(this.activity, SHARE_MEDIA.QQ);
    }

    @Override
    public boolean removeAuth() {
        if (!this.mShareAPI.isInstall(this.activity, SHARE_MEDIA.QQ)) {
            return false;
        }
        // Removal reports through this same listener, and onComplete ignores action, so a
        // completed deletion also triggers onAuthSuccess.
        this.mShareAPI.deleteOauth(this.activity, SHARE_MEDIA.QQ, this);
        return super.removeAuth();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Object data) {
        super.onActivityResult(requestCode, responseCode, data);
        // data must be an Intent or null, or this cast throws ClassCastException.
        this.mShareAPI.onActivityResult(requestCode, responseCode, (Intent) data);
    }

    @Override
    public void release() {
        super.release();
        Log.d(TAG, "release: ");
        // Guarding on null makes a repeated release skip the SDK release call.
        if (this.mShareAPI != null) {
            this.mShareAPI.release();
            this.mShareAPI = null;
        }
        this.activity = null;
        this.callback = null;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (this.callback != null) {
            this.callback.onStart();
        } else {
            Log.d(TAG, "onStart: share_media==" + share_media.toString());
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {

        if (this.callback != null) {
            this.callback.onAuthSuccess(map);
        } else {
            Log.d(TAG, "onComplete: callback is null");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        if (this.callback != null) {
            String msg = null;
            if (throwable != null) {
                msg = throwable.getMessage();
            }
            // ShareAuthError.OTHER is the only code sent here; msg is null when no throwable is
            // given.
            this.callback.onAuthFail(ShareAuthError.OTHER.getErrorCode(), msg);
        } else {
            Log.d(TAG, "onComplete: callback is null");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        if (this.callback != null) {
            Log.d(TAG, "onCancel: code=" + action);

            this.callback.onAuthCancel();
        } else {
            Log.d(TAG, "onComplete: callback is null");
        }
    }
}
