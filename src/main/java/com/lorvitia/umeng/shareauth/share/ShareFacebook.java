/*
 * Shares content to Facebook through the Umeng social SDK and reports the outcome to a
 * ShareCallback. share() checks for the client app and the params map, picks one kind of content
 * from the map and starts a ShareAction with this object as its listener. The SDK then calls
 * onStart, onResult, onError or onCancel, and each one becomes the matching ShareCallback call.
 * The activity must pass its results through onActivityResult, and release() frees the decoded
 * bitmap and the SDK instance and clears the fields, after which the listener methods only log.
 */
package com.lorvitia.umeng.shareauth.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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

class ShareFacebook extends Share implements UMShareListener {

    /**
     * Target of every listener method, each of which checks it for null; registerShareCallback
     * replaces it and release clears it.
     */
    private ShareCallback shareCallback;

    private Map<String, String> params;
    private Activity activity;
    /**
     * Decoded from the local image path in share() and kept only so release() can recycle it.
     */
    private Bitmap bitmap = null;

    public ShareFacebook(final Activity activity, ShareCallback callback, Map<String, String> params) {
        super(activity, callback, params);
        android.util.Log.d("Share", "ShareFacebook create");
        this.shareCallback = callback;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public boolean share() {
        android.util.Log.d("Share", "ShareFacebook share");
        // The client check runs before the params check, so a missing client is reported as
        // NOT_INSTALL_CLIENT even when params are empty.
        if (!Utils.isAvailableApp(activity, "com.facebook.katana")) {
            if (shareCallback != null) {
                shareCallback.onShareFail(ShareAuthError.NOT_INSTALL_CLIENT.getErrorCode(), "not install facebook client");
            } else {
                android.util.Log.w("Share", "ShareFacebook onError shareCallback is null");
            }
            return false;
        }
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.FACEBOOK).setCallback(this);
        if (params == null || params.size() == 0) {
            if (shareCallback != null) {
                shareCallback.onShareFail(ShareAuthError.OTHER.getErrorCode(), "share con't be null");
            }
            return false;
        }
        // Only the first matching key is used, in the order local image, text, web image, link;
        // for example, a map holding CONTENT_TEXT and CONTENT_LINK shares only the text. A
        // non-empty map with none of these keys, such as TITLE alone, still reaches share() with
        // nothing attached and returns true.
        if (params.containsKey("CONTENT_IMG_LOCAL_URL")) {
            android.util.Log.w("Share", "ShareQQ CONTENT_IMG_LOCAL_URL");
            bitmap = BitmapFactory.decodeFile(params.get("CONTENT_IMG_LOCAL_URL"));
            File file = new File(params.get("CONTENT_IMG_LOCAL_URL"));
            UMImage image = new UMImage(activity, file);
            if (params.containsKey("TITLE")) {
                image.setTitle(params.get("TITLE"));
            }
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            shareAction.withMedia(image);
        } else if (params.containsKey("CONTENT_TEXT")) {
            android.util.Log.w("Share", "ShareQQ CONTENT_TEXT");
            shareAction.withText(params.get("CONTENT_TEXT"));
        } else if (params.containsKey("CONTENT_IMG_WEB_URL")) {
            android.util.Log.w("Share", "ShareQQ CONTENT_IMG_WEB_URL");
            shareAction.withMedia(new UMImage(activity, params.get("CONTENT_IMG_WEB_URL")));
        } else if (params.containsKey("CONTENT_LINK")) {
            android.util.Log.w("Share", "ShareQQ CONTENT_LINK");
            UMWeb web = new UMWeb(params.get("CONTENT_LINK"));
            web.setTitle("");
            // A bare link is sent with an empty title and description and the bundled thumb
            // drawable as its preview.
            web.setThumb(new UMImage(activity, R.drawable.thumb));
            web.setDescription("");
            shareAction.withMedia(web);
        }
        shareAction.share();
        return true;
    }

    @Override
    public void registerShareCallback(ShareCallback callback) {
        super.registerShareCallback(callback);
        shareCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object param) {
        super.onActivityResult(requestCode, resultCode, param);
        // Hands the result to the SDK for this activity; a param that is not an Intent makes the
        // cast throw ClassCastException, while null passes through.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, (Intent) param);
    }

    @Override
    public void release() {
        super.release();
        android.util.Log.d("Share", "ShareFacebook release");

        // The isRecycled check keeps a second release() from recycling the bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        if (null != activity) {
            UMShareAPI.get(activity).release();
        }

        // With the callback cleared, SDK events that arrive later only reach the log.
        shareCallback = null;
        activity = null;
        params = null;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            shareCallback.onStart();
        } else {
            android.util.Log.w("Share", "onStart" + share_media.toString());
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            shareCallback.onShareSuccess();
        } else {
            android.util.Log.w("Share", "ShareFacebook onResult shareCallback is null");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (shareCallback != null) {
            // A missing throwable or message becomes an empty string and is reported as OTHER;
            // only messages containing "auth faild!!!!" map to AUTH_ERROR.
            String msg = throwable != null ? throwable.getMessage() : null;
            if (msg == null) {
                msg = "";
            }
            if (msg.contains("auth faild!!!!")) {
                shareCallback.onShareFail(ShareAuthError.AUTH_ERROR.getErrorCode(), msg);
            } else {
                shareCallback.onShareFail(ShareAuthError.OTHER.getErrorCode(), msg);
            }
        } else {
            android.util.Log.w("Share", "ShareFacebook onError shareCallback is null");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            shareCallback.onShareCancel();
        } else {
            android.util.Log.w("Share", "ShareFacebook onCancel shareCallback is null");
        }
    }
}
