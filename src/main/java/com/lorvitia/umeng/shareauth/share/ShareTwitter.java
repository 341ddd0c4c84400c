/*
 * Shares content to Twitter through the Umeng ShareAction, choosing one kind of media from the
 * params map in a fixed key order: local image path, then plain text, then web image URL, then
 * link. share() checks that the Twitter package is installed, builds the action and sends it. The
 * class is its own UMShareListener, so SDK outcomes come back through the listener methods and are
 * passed to the registered ShareCallback. The host must forward onActivityResult. release()
 * recycles the bitmap, releases the SDK and clears all references, so later listener calls only
 * log.
 */
package com.lorvitia.umeng.shareauth.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvitia.shareauth.Share;
import com.lorvitia.shareauth.ShareCallback;
import com.lorvitia.shareauth.error.ShareAuthError;
import com.lorvitia.umeng.shareauth.R;
import com.lorvitia.umeng.shareauth.Utils;

import java.io.File;
import java.util.Map;

class ShareTwitter extends Share implements UMShareListener {

    /**
     * Set in the constructor or by registerShareCallback; each failure path and listener method
     * checks it for null and logs instead.
     */
    private ShareCallback shareCallback;
    private Activity activity;
    private Map<String, String> params;
    /**
     * Decoded from the local image path and kept so release() can recycle it.
     */
    private Bitmap bitmap = null;

    public ShareTwitter(Activity activity, ShareCallback shareCallback, Map<String, String> params) {
        super(activity, shareCallback, params);
        Log.d("Share", "ShareTwitter create");
        this.shareCallback = shareCallback;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public boolean share() {
        Log.d("Share", "ShareTwitter share");
        // The client is found by its package name, before params are checked, so a missing app
        // reports NOT_INSTALL_CLIENT even with empty params.
        if (!Utils.isAvailableApp(activity, "com.twitter.android")) {
            if (shareCallback != null) {
                shareCallback.onShareFail(ShareAuthError.NOT_INSTALL_CLIENT.getErrorCode(), "not install TWITTER client");
            } else
                Log.w("Share", "ShareTwitter onError shareCallback is null");
            return false;
        }

        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.TWITTER).setCallback(ShareTwitter.this);
        // A null or empty map fails with OTHER; a non-empty map with none of the four keys still
        // calls share() with no media and returns true.
        if (params != null && params.size() != 0) {
            // Here a local image is always shared alone, and any CONTENT_LINK or CONTENT_TEXT is
            // ignored because the key order picks only one branch.
            if (params.containsKey("CONTENT_IMG_LOCAL_URL")) {
                Log.w("Share", "ShareQQ CONTENT_IMG_LOCAL_URL");
                bitmap = BitmapFactory.decodeFile(this.params.get("CONTENT_IMG_LOCAL_URL"));
                File file = new File(this.params.get("CONTENT_IMG_LOCAL_URL"));
                UMImage image = new UMImage(activity, file);

                if (this.params.containsKey("TITLE"))
                    image.setTitle(this.params.get("TITLE"));
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                shareAction.withMedia(image);
            } else if (this.params.containsKey("CONTENT_TEXT")) {
                Log.w("Share", "ShareQQ CONTENT_TEXT");
                // Text goes out as plain text, with no card or image.
                shareAction.withText(this.params.get("CONTENT_TEXT"));
            } else if (this.params.containsKey("CONTENT_IMG_WEB_URL")) {
                Log.w("Share", "ShareQQ CONTENT_IMG_WEB_URL");
                UMImage image = new UMImage(activity, this.params.get("CONTENT_IMG_WEB_URL"));
                shareAction.withMedia(image);
            } else if (this.params.containsKey("CONTENT_LINK")) {
                Log.w("Share", "ShareQQ CONTENT_LINK");
                UMWeb web = new UMWeb(this.params.get("CONTENT_LINK"));
                web.setTitle("");//标题
                web.setThumb(new UMImage(activity, R.drawable.thumb));  //缩略图
                web.setDescription("");//描述
                shareAction.withMedia(web);

            }
            // The result arrives later through the listener methods, so true means only that the
            // action was sent.
            shareAction.share();
        } else {
            if (shareCallback != null) {
                shareCallback.onShareFail(ShareAuthError.OTHER.getErrorCode(), "share con't be null");
            }
            return false;
        }
        return true;
    }

    @Override
    public void registerShareCallback(ShareCallback shareCallback) {
        super.registerShareCallback(shareCallback);
        this.shareCallback = shareCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be an Intent or null, or the cast throws.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, (Intent) data);
    }

    @Override
    public void release() {
        // The SDK is released before activity is cleared, because UMShareAPI.get needs the
        // activity.
        super.release();
        Log.d("Share", "ShareTwitter release");
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (activity != null) {
            UMShareAPI.get(activity).release();
        }
        shareCallback = null;
        activity = null;
        params = null;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (shareCallback != null)
            shareCallback.onStart();
        else
            Log.w("Share", "onStart" + share_media.toString());
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            shareCallback.onShareSuccess();
        } else {
            Log.w("Share", "ShareTwitter onResult shareCallback is null");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (shareCallback != null) {
            // A null throwable or message becomes "" so that contains() is safe to call; a message
            // containing "auth faild!!!!" maps to AUTH_ERROR, and anything else to OTHER.
            String error = throwable != null ? throwable.getMessage() : "";
            if (error == null)
                error = "";
            if (error.contains("auth faild!!!!")) {
                shareCallback.onShareFail(ShareAuthError.AUTH_ERROR.getErrorCode(), error);
            } else {
                shareCallback.onShareFail(ShareAuthError.OTHER.getErrorCode(), error);
            }
        } else {
            Log.w("Share", "ShareTwitter onError shareCallback is null");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            shareCallback.onShareCancel();
        } else {
            Log.w("Share", "ShareTwitter onCancel shareCallback is null");
        }
    }
}
