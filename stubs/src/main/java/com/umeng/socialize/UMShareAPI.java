package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng share's UMShareAPI (not served). A platform counts as installed when its
 * client app is on the device. Sign-in through a platform needs that platform's servers, which
 * can't be had: authorization reports an error (2008: no client, or 2002: no authorization
 * service here), so nothing is ever authorized.
 */
public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context);
        return instance;
    }

    public static void init(Context context, String appKey) {
        get(context);
    }

    public void setShareConfig(UMShareConfig c) {
        config = c;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isInstalled(context, platform);
    }

    static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        if (platform == null || platform.getClientPackage() == null) return platform == SHARE_MEDIA.MORE;
        try {
            context.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener l) {
        authorize(platform, UMAuthListener.ACTION_AUTHORIZE, l);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener l) {
        authorize(platform, UMAuthListener.ACTION_GET_PROFILE, l);
    }

    private void authorize(SHARE_MEDIA platform, int action, UMAuthListener l) {
        if (l == null) return;
        handler.post(() -> {
            l.onStart(platform);
            boolean installed = isInstalled(context, platform);
            l.onError(platform, action, new Throwable(installed
                    ? "错误码：2002 错误信息：授权失败 (no authorization service here)"
                    : "错误码：2008 错误信息：没有安装应用"));
        });
    }

    /** Nothing is authorized, so there is nothing to delete: reports completion. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener l) {
        if (l == null) return;
        handler.post(() -> {
            l.onStart(platform);
            l.onComplete(platform, UMAuthListener.ACTION_DELETE, new java.util.HashMap<>());
        });
    }

    /** Ends a share that is waiting for the client app to come back (see ShareAction). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareAction.finish(requestCode, resultCode);
    }

    public void release() {
    }
}
