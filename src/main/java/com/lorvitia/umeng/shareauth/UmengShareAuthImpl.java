/*
 * Umeng-backed ShareAuth that keeps at most one live share handler and one live auth handler, each
 * built by ShareFactory or AuthFactory for the requested platform. Register callbacks before
 * calling share or auth, because the factories receive whichever callback is stored at that
 * moment. onActivityResult forwards to both live handlers. release tears down both handlers and
 * clears every field, which leaves the Activity null.
 */
package com.lorvitia.umeng.shareauth;

import android.app.Activity;

import com.lorvitia.shareauth.AuthCallback;
import com.lorvitia.shareauth.AuthInterface;
import com.lorvitia.shareauth.ShareAuth;
import com.lorvitia.shareauth.ShareAuthPlatformType;
import com.lorvitia.shareauth.ShareCallback;
import com.lorvitia.shareauth.ShareInterface;
import com.lorvitia.umeng.shareauth.auth.AuthFactory;
import com.lorvitia.umeng.shareauth.share.ShareFactory;

import java.util.Map;

public class UmengShareAuthImpl implements ShareAuth {
    private static final String TAG = "UmengShareAuthImpl";
    private Activity activity;
    /**
     * Platform of the live share handler; cancelShare compares against this value.
     */
    private ShareAuthPlatformType sharePlatformType;
    private ShareAuthPlatformType authPlatformType;
    /**
     * 分享回调
     */
    private ShareCallback shareCallback;
    /**
     * 授权回调
     */
    private AuthCallback authCallback;

    /**
     * 当前的授权器对象
     */
    private AuthInterface auth = null;
    /**
     * 当前的分享器对象
     */
    private ShareInterface share = null;


    protected UmengShareAuthImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean share(ShareAuthPlatformType shareAuthPlatformType, Map<String, String> params) {
        // Any earlier handler is released first, so a new share replaces an unfinished one.
        if (share != null) {
            share.release();
            share = null;
        }
        // The handler receives the callback stored now; a callback registered later does not reach
        // it.
        share = ShareFactory.createrShareImpl(shareAuthPlatformType, activity, shareCallback, params);
        sharePlatformType = shareAuthPlatformType;
        // Returns whatever the handler reports. The handler stays live until cancelShare, the next
        // share, or release.
        return share.share();
    }

    @Override
    public boolean cancelShare(ShareAuthPlatformType shareAuthPlatformType) {
        // Cancelling works only for the platform of the live share: after share(QQ),
        // cancelShare(Sina) returns false and leaves the handler in place.
        if (share != null && sharePlatformType != null) {
            if (sharePlatformType.equals(shareAuthPlatformType)) {
                share.release();
                share = null;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean registerShareListener(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
        // Returns false even though the callback is stored.
        return false;
    }

    @Override
    public boolean isAuth(ShareAuthPlatformType shareAuthPlatformType) {
        // Builds a separate handler with no callback just to read its state; that handler is not
        // stored in auth and is not released.
        return AuthFactory.createrAuthImpl(shareAuthPlatformType, activity, null).isAuth();
    }

    @Override
    public boolean auth(ShareAuthPlatformType shareAuthPlatformType) {
        if (auth != null) {
            auth.release();
            auth = null;
        }
        // As with share, the handler receives the auth callback stored at this moment.
        auth = AuthFactory.createrAuthImpl(shareAuthPlatformType, activity, authCallback);
        authPlatformType = shareAuthPlatformType;
        return auth.auth();
    }

    @Override
    public boolean removeAuth(ShareAuthPlatformType shareAuthPlatformType) {
        // Like isAuth, this uses a fresh handler with no callback, so the result comes back only
        // through the return value.
        return AuthFactory.createrAuthImpl(shareAuthPlatformType, activity, null).removeAuth();
    }

    @Override
    public boolean cancelAuth(ShareAuthPlatformType shareAuthPlatformType) {
        if (auth != null) {
            if (authPlatformType != null && authPlatformType.equals(shareAuthPlatformType)) {
                auth.release();
                auth = null;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean registerAuthListener(AuthCallback authCallback) {
        this.authCallback = authCallback;
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        // Requests are not filtered by requestCode here, so each handler also sees results
        // intended for the other one.
        if (auth != null) {
            auth.onActivityResult(requestCode, resultCode, data);
        }
        if (share != null) {
            share.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void release() {
        if (auth != null) {
            auth.release();
            auth = null;
        }
        if (share != null) {
            share.release();
            share = null;
        }
        shareCallback = null;
        authCallback = null;
        sharePlatformType = null;
        authPlatformType = null;
        // After this call, share or auth pass a null Activity to the factories.
        activity = null;
    }
}
