/*
 * Shares content to Sina Weibo through the Umeng ShareAction, choosing one kind of media from the
 * params map in a fixed key order: local image path, then text, then web image URL, then link.
 * share() checks for the client, builds the action and sends it. The class is its own
 * UMShareListener, so the SDK reports outcomes through onStart, onResult, onError and onCancel,
 * which pass them on to the registered ShareCallback. onActivityResult must be forwarded for the
 * SDK to see what the client returns. release() recycles the decoded bitmap, releases the SDK and
 * clears the callback, activity and params, so later listener calls only log.
 */
package com.lorvitia.umeng.shareauth.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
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

class ShareSina extends Share implements UMShareListener {

    /**
     * Set in the constructor and replaced by registerShareCallback; every failure path and
     * listener method checks it for null and logs instead of calling it.
     */
    private ShareCallback shareCallback;
    private Activity activity;
    private Map<String, String> params;
    /**
     * Decoded from the local image path in share() and kept only so release() can recycle it.
     */
    private Bitmap bitmap = null;

    public ShareSina(Activity activity, ShareCallback shareCallback, Map<String, String> params) {
        super(activity, shareCallback, params);
        Log.d("Share", "ShareSina create");
        this.shareCallback = shareCallback;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public boolean share() {
        Log.d("Share", "ShareSina share");
        // The client check runs before params are looked at, so a missing client reports
        // NOT_INSTALL_CLIENT even when params are empty; false is returned and no listener
        // callback follows.
        if (!Utils.isMobileSinaWeiboSupportShare(activity)) {
            if (shareCallback != null) {
                shareCallback.onShareFail(ShareAuthError.NOT_INSTALL_CLIENT.getErrorCode(), "not install SINA client");
            } else
                Log.w("Share", "ShareSina onError shareCallback is null");
            return false;
        }

        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(ShareSina.this);
        // A null or empty map fails with OTHER. A non-empty map holding none of the four keys
        // still reaches shareAction.share() with no media set and returns true.
        if (params != null && params.size() != 0) {
            // Key order decides the media: a map with both CONTENT_IMG_LOCAL_URL and
            // CONTENT_IMG_WEB_URL shares only the local file.
            if (params.containsKey("CONTENT_IMG_LOCAL_URL")) {
                Log.w("Share", "ShareQQ CONTENT_IMG_LOCAL_URL");
                bitmap = BitmapFactory.decodeFile(this.params.get("CONTENT_IMG_LOCAL_URL"));
                File file = new File(this.params.get("CONTENT_IMG_LOCAL_URL"));
                UMImage image = new UMImage(activity, file);

                if (this.params.containsKey("TITLE"))
                    image.setTitle(this.params.get("TITLE"));
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                // With a non-empty link, the local image becomes the thumbnail of a web card
                // titled with the app name. For example, {CONTENT_IMG_LOCAL_URL: "/sdcard/a.png",
                // CONTENT_LINK: ""} has an empty link, so the image is shared alone.
                if (this.params.containsKey("CONTENT_LINK") && !TextUtils.isEmpty(this.params.get("CONTENT_LINK"))) {
                    String url = this.params.get("CONTENT_LINK");
                    UMWeb web = new UMWeb(url);
                    if (this.params.containsKey("CONTENT_TEXT"))
                        web.setDescription(this.params.get("CONTENT_TEXT"));
                    web.setTitle(activity.getString(R.string.app_name));//标题
                    web.setThumb(image);  //缩略图
                    shareAction.withMedia(web);
                } else {
                    shareAction.withMedia(image);
                }
            } else if (this.params.containsKey("CONTENT_TEXT")) {
                // Reached only when there is no local image path.
                String text = this.params.get("CONTENT_TEXT");
                Log.w("Share", "ShareQQ CONTENT_TEXT==" + text);
                // Only a non-empty link picks the web card here.
                if (params.containsKey("CONTENT_LINK") && !TextUtils.isEmpty(params.get("CONTENT_LINK"))) {
                    String url = params.get("CONTENT_LINK");
                    UMWeb web = new UMWeb(url);
                    web.setThumb(new UMImage(activity, R.drawable.thumb));
                    web.setDescription(params.get("CONTENT_TEXT"));
                    web.setTitle(activity.getString(R.string.app_name));//标题
                    shareAction.withMedia(web);
                } else {
                    // With no usable link, the bundled thumb drawable is shared as an image, and
                    // the text goes in as that image's title.
                    UMImage image = new UMImage(activity, R.drawable.thumb);
                    image.setTitle(text);
                    shareAction.withMedia(image);
                }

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
            // The outcome comes back later through the listener methods below, so returning true
            // means only that the action was sent.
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
        // Kept in this class's own field because the listener methods read this field.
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
        // The SDK is released while activity is still set, because UMShareAPI.get needs it;
        // activity is cleared only after that.
        super.release();
        Log.d("Share", "ShareSina release");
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
            Log.w("Share", "ShareSina onResult shareCallback is null");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (shareCallback != null) {
            // A null throwable or null message becomes "" so that contains() can't throw. A
            // message such as "x auth faild!!!! y" maps to AUTH_ERROR; any other message goes
            // through as OTHER.
            String error = throwable != null ? throwable.getMessage() : "";
            if (error == null)
                error = "";
            if (error.contains("auth faild!!!!")) {
                shareCallback.onShareFail(ShareAuthError.AUTH_ERROR.getErrorCode(), error);
            } else {
                shareCallback.onShareFail(ShareAuthError.OTHER.getErrorCode(), error);
            }
        } else {
            Log.w("Share", "ShareSina onError shareCallback is null");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            shareCallback.onShareCancel();
        } else {
            Log.w("Share", "ShareSina onCancel shareCallback is null");
        }
    }
}
