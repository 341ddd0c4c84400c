/*
 * Shares content to Qzone through the Umeng social SDK, using the same flow as the QQ share.
 * share() validates the client and the params, builds one kind of content and starts a ShareAction
 * with this object as its listener, and the listener methods relay the outcome to the
 * ShareCallback. A link is used alongside an image or text only when it is non-empty; otherwise
 * the plain image is sent. The activity must forward results through onActivityResult, and
 * release() frees the bitmap and the SDK instance and clears the fields.
 */
package com.lorvitia.umeng.shareauth.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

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

class ShareQzone extends Share implements UMShareListener {

    /**
     * Target of every listener method; registerShareCallback replaces it and release clears it, so
     * each use checks for null.
     */
    private ShareCallback shareCallback;

    private Map<String, String> params;
    private Activity activity;
    /**
     * Decoded from the local image path and kept only so release() can recycle it.
     */
    private Bitmap bitmap = null;

    public ShareQzone(Activity activity, ShareCallback callback, Map<String, String> params) {
        super(activity, callback, params);
        android.util.Log.d("Share", "ShareQzone create");
        this.shareCallback = callback;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public boolean share() {
        android.util.Log.d("Share", "ShareQzone share");

        // Qzone is gated by the same Utils.isMobileQQSupportShare check as QQ; only the failure
        // message differs.
        if (!Utils.isMobileQQSupportShare(activity)) {
            if (shareCallback != null) {
                shareCallback.onShareFail(ShareAuthError.NOT_INSTALL_CLIENT.getErrorCode(), "not install QZONE client");
            } else {
                android.util.Log.w("Share", "ShareQzone onError shareCallback is null");
            }
            return false;
        }

        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(this);
        if (params == null || params.size() == 0) {
            if (shareCallback != null) {
                shareCallback.onShareFail(ShareAuthError.OTHER.getErrorCode(), "share con't be null");
            }
            return false;
        }

        // Only the first matching key is used, in the order local image, text, web image, link;
        // keys such as TITLE or CONTENT_LINK are read only inside the branch taken.
        if (params.containsKey("CONTENT_IMG_LOCAL_URL")) {
            android.util.Log.w("Share", "ShareQQ CONTENT_IMG_LOCAL_URL");
            bitmap = BitmapFactory.decodeFile(params.get("CONTENT_IMG_LOCAL_URL"));
            File file = new File(params.get("CONTENT_IMG_LOCAL_URL"));
            UMImage image = new UMImage(activity, file);
            if (params.containsKey("TITLE")) {
                image.setTitle(params.get("TITLE"));
            }

            image.compressStyle = UMImage.CompressStyle.QUALITY;
            // TextUtils.isEmpty treats null and "" alike, so a CONTENT_LINK mapped to an empty
            // value falls back to sharing the image alone.
            if (params.containsKey("CONTENT_LINK")&&!TextUtils.isEmpty(params.get("CONTENT_LINK"))) {
                String link = params.get("CONTENT_LINK");
                UMWeb web = new UMWeb(link);
                if (params.containsKey("CONTENT_TEXT")) {
                    web.setDescription(params.get("CONTENT_TEXT"));
                }
                // The web title always comes from the app_name resource; TITLE applies only to the
                // image used as the thumbnail.
                web.setTitle(activity.getString(R.string.app_name));//h5的标题
                web.setThumb(image);  //h5的缩略图
                shareAction.withMedia(web);
            } else {
                shareAction.withMedia(image);
            }
        } else if (params.containsKey("CONTENT_TEXT")) {
            android.util.Log.w("Share", "ShareQQ CONTENT_TEXT");
            // Same empty-link fallback as above: {CONTENT_TEXT: "hi", CONTENT_LINK: ""} shares the
            // bundled thumb image titled "hi" instead of a web link.
            if (params.containsKey("CONTENT_LINK") && !TextUtils.isEmpty(params.get("CONTENT_LINK"))) {
                String link = params.get("CONTENT_LINK");
                UMWeb web = new UMWeb(link);
                web.setDescription(params.get("CONTENT_TEXT"));
                web.setTitle(activity.getString(R.string.app_name));//h5的标题
                shareAction.withMedia(web);
            } else {
                UMImage image = new UMImage(activity, R.drawable.thumb);
                image.setTitle(params.get("CONTENT_TEXT"));
                shareAction.withMedia(image);
            }
        } else if (params.containsKey("CONTENT_IMG_WEB_URL")) {
            android.util.Log.w("Share", "ShareQQ CONTENT_IMG_WEB_URL");
            shareAction.withMedia(new UMImage(activity, params.get("CONTENT_IMG_WEB_URL")));
        } else if (params.containsKey("CONTENT_LINK")) {
            android.util.Log.w("Share", "ShareQQ CONTENT_LINK");
            UMWeb web = new UMWeb(params.get("CONTENT_LINK"));
            web.setTitle("");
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
        // A param that is not an Intent makes the cast throw ClassCastException; null passes
        // through.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, (Intent) param);
    }

    @Override
    public void release() {
        super.release();
        android.util.Log.d("Share", "ShareQzone release");

        // The isRecycled check makes a repeated release() harmless for the bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        if (null != activity) {
            UMShareAPI.get(activity).release();
        }

        // Once these fields are cleared, later SDK events only log.
        shareCallback = null;
        activity = null;
        params = null;
    }

    @Override
    public void onStart(SHARE_MEDIA sh) {
        if (shareCallback != null) {
            shareCallback.onStart();
        } else {
            android.util.Log.w("Share", "onStart" + sh.toString());
        }
    }

    @Override
    public void onResult(SHARE_MEDIA sh) {
        if (shareCallback != null) {
            shareCallback.onShareSuccess();
        } else {
            android.util.Log.w("Share", "ShareQzone onResult shareCallback is null");
        }
    }

    @Override
    public void onError(SHARE_MEDIA sh, Throwable throwable) {
        if (shareCallback != null) {
            // A missing throwable or message is reported as OTHER with an empty message;
            // AUTH_ERROR is chosen only for messages containing "auth faild!!!!".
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
            android.util.Log.w("Share", "ShareQzone onError shareCallback is null");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA sh) {
        if (shareCallback != null) {
            shareCallback.onShareCancel();
        } else {
            android.util.Log.w("Share", "ShareQzone onCancel shareCallback is null");
        }
    }
}
