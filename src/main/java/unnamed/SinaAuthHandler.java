/*
 * Runs Sina platform authorization through the Umeng SDK and passes the outcome to an
 * AuthCallback. authorize() goes ahead only when the Sina client is installed, and asks the SDK
 * for platform info with this object as the listener. The SDK's onStart, onComplete, onError and
 * onCancel calls then reach the callback, or are logged when it is null. Activity results must be
 * routed through onActivityResult, and release() frees the SDK handle and drops every reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorvitia.shareauth.error.ShareAuthError;

import java.util.Map;

public class SinaAuthHandler extends AuthBase implements UMAuthListener {

    public UMShareAPI shareApi = null;
    public AuthCallback callback = null;
    public Activity activity = null;

    public SinaAuthHandler(Activity activity, AuthCallback callback) {
        super(activity, callback);
        new UMShareConfig();
        shareApi = UMShareAPI.get(activity);
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.shareApi.onActivityResult(requestCode, resultCode, (Intent) data);
    }

    @Override
    public boolean authorize() {
        boolean ret = false;
        // When the client is missing, false is returned and the SDK is never contacted; otherwise
        // the result is whatever the superclass authorize() returns.
        if (shareApi.isInstall(activity, SHARE_MEDIA.SINA)) {
            shareApi.getPlatformInfo(activity, SHARE_MEDIA.SINA, this);
            ret = super.authorize();
        }
        return ret;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (callback != null) {
            callback.onStart();
        } else {
            Log.d("AuthSina", "onStart: share_media==" + share_media.toString());
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // The map the SDK returned is handed straight to the callback.
        if (callback != null) {
            callback.onAuthSuccess(map);
        } else {
            Log.d("AuthSina", "onComplete: callback is null");
        }

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        if (callback != null) {
            // The error code is always OTHER; the message is null when there is no throwable or it
            // has no message.
            String error = throwable != null ? throwable.getMessage() : null;
            callback.onAuthFail(ShareAuthError.OTHER.getErrorCode(), error);
        } else {
            Log.d("AuthSina", "onComplete: callback is null");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        if (callback != null) {
            Log.d("AuthSina", "onCancel: code="+i);
            callback.onAuthCancel();
        } else {
            Log.d("AuthSina", "onComplete: callback is null");
        }
    }

    @Override
    public void release() {
        super.release();
        Log.d("AuthSina", "release: ");

        if (shareApi != null) {
            shareApi.release();
            // Clearing the field stops a second release() from releasing the SDK again.
            shareApi = null;
        }
        activity = null;
        callback = null;
    }
}
