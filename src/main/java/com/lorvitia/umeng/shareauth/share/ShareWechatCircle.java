/*
 * Shares content to WeChat Moments through the UMeng share SDK and reports the outcome to a
 * ShareCallback. share() checks that the WeChat client can share, builds a ShareAction from the
 * params map, and picks the media from the first matching key. The object registers itself as the
 * UMShareListener, so the SDK's start, result, error and cancel events come back to the methods at
 * the end. The host must forward onActivityResult here so UMeng can finish the share. release()
 * recycles the bitmap and clears all state, so any later listener event only logs.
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

/**
 * 类名称：唤醒微信(分享朋友圈)
 * 类描述：微信分享。可分享文字
 */

class ShareWechatCircle extends Share implements UMShareListener {
    private Activity activity;
    private Map<String, String> params;
    /**
     * Set by the constructor and by registerShareCallback, and set to null by release. Each
     * listener method checks it for null before use.
     */
    private ShareCallback shareCallback = null;
    /**
     * Decoded only on the local-image path and kept so that release can recycle it.
     */
    private Bitmap bitmap = null;


    // 初始化
    public ShareWechatCircle(Activity context,
                             ShareCallback shareCallback,
                             Map<String, String> params) {
        super(context, shareCallback, params);
        Log.d("Share", "ShareWechatCircle create");
        this.shareCallback = shareCallback;
        this.activity = context;
        this.params = params;
    }

    @Override
    public boolean share() {
        Log.d("Share", "ShareWechatCircle share");

        //是否安装微信
        if (!Utils.isMobileWechatSupportShare(this.activity)) {
            if (shareCallback != null) {
                shareCallback.onShareFail(ShareAuthError.NOT_INSTALL_CLIENT.getErrorCode(),
                        "not install WEIXIN client");
            } else {
                Log.w("Share", "ShareWechatCircle onError shareCallback is null");
            }
            return false;
        }

        // setCallback(this) sends the SDK's events to onStart, onResult, onError and onCancel
        // below.
        ShareAction shareAction = new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(this);

        // A null or empty map reports OTHER and returns false, so the action is never shared.
        if (this.params == null || this.params.size() == 0) {    //数据是空的
            if (shareCallback != null) {
                shareCallback.onShareFail(ShareAuthError.OTHER.getErrorCode(), "share con't be null");
            }
            return false;
        }

        // Keys are checked in order: local image, then text, then web image, then link. Only the
        // first match is used, so a map with both CONTENT_TEXT and CONTENT_IMG_WEB_URL shares the
        // text alone.
        if (this.params.containsKey("CONTENT_IMG_LOCAL_URL")) {
            //本地图片
            Log.w("Share", "ShareWechatCircle CONTENT_IMG_LOCAL_URL");
            bitmap = BitmapFactory.decodeFile(this.params.get("CONTENT_IMG_LOCAL_URL"));

            File imageFile = new File(this.params.get("CONTENT_IMG_LOCAL_URL"));
            UMImage umImage = new UMImage(this.activity, imageFile);
            if (this.params.containsKey("TITLE")) {
                umImage.setTitle(this.params.get("TITLE"));
            }
            umImage.compressStyle = UMImage.CompressStyle.QUALITY;
            // A non-empty link turns the local image into the thumbnail of a web card. In that
            // case CONTENT_TEXT, if present, becomes the card title with an empty description.
            if (this.params.containsKey("CONTENT_LINK") &&
                    !TextUtils.isEmpty(this.params.get("CONTENT_LINK"))) {     //分享链接
                String url = this.params.get("CONTENT_LINK");
                UMWeb web = new UMWeb(url);
                if (this.params.containsKey("CONTENT_TEXT")) {    //标题
                    web.setTitle(this.params.get("CONTENT_TEXT"));
                    web.setDescription("");
                }
                web.setThumb(umImage);
                shareAction.withMedia(web);
            } else {                    //直接分享图片
                shareAction.withMedia(umImage);
            }
        } else if (this.params.containsKey("CONTENT_TEXT")) {      //仅仅分享文字
            Log.w("Share", "ShareWechatCircle CONTENT_TEXT");
            // Text with a non-empty link is sent as a web card titled with the text. Without a
            // link it is sent as plain text.
            if (this.params.containsKey("CONTENT_LINK") &&
                    !TextUtils.isEmpty(this.params.get("CONTENT_LINK"))) {     //分享链接
                String url = this.params.get("CONTENT_LINK");
                UMWeb web = new UMWeb(url);
                web.setDescription("");
                web.setTitle(this.params.get("CONTENT_TEXT"));
                shareAction.withMedia(web);
            } else {
                shareAction.withText(this.params.get("CONTENT_TEXT"));
            }
        } else if (this.params.containsKey("CONTENT_IMG_WEB_URL")) {   //分享网络图片
            Log.w("Share", "ShareWechatCircle CONTENT_IMG_WEB_URL");
            UMImage image = new UMImage(this.activity, this.params.get("CONTENT_IMG_WEB_URL"));
            shareAction.withMedia(image);
        } else if (this.params.containsKey("CONTENT_LINK")) {    //分享链接
            Log.w("Share", "ShareWechatCircle CONTENT_LINK");
            UMWeb web = new UMWeb(this.params.get("CONTENT_LINK"));
            web.setTitle("");
            // The link-only card has no title or description, so a bundled drawable is used as its
            // thumbnail.
            UMImage thumb = new UMImage(this.activity, R.drawable.thumb);   //缩略图
            web.setThumb(thumb);
            web.setDescription("");
            shareAction.withMedia(web);
        }

        // If the map is non-empty but has none of the four keys, the action is shared with no
        // media attached.
        shareAction.share();

        // True only means the request was handed to the SDK. The real outcome comes back through
        // the listener methods.
        return true;
    }

    @Override
    public void registerShareCallback(ShareCallback shareCallback) {
        // Updates the local copy as well, since the listener methods read this field rather than
        // the base class.
        super.registerShareCallback(shareCallback);
        this.shareCallback = shareCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data is cast to Intent, so callers must pass an Intent or null.
        UMShareAPI.get(this.activity).onActivityResult(requestCode, resultCode, (Intent) data);
    }

    @Override
    public void release() {
        super.release();
        Log.d("Share", "ShareWechatCircle release");
        // The isRecycled check stops a second recycle when release runs more than once.
        if (this.bitmap != null && !bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        if (this.activity != null) {
            // Runs before activity is set to null, because UMShareAPI.get needs the activity.
            UMShareAPI.get(this.activity).release();
        }
        this.shareCallback = null;
        this.activity = null;
        this.params = null;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            shareCallback.onStart();
        } else {
            Log.w("Share", "onStart" + share_media.toString());
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            shareCallback.onShareSuccess();
        } else {
            Log.w("Share", "ShareWechatCircle onResult shareCallback is null");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (shareCallback != null) {
            // A null throwable or null message becomes "", so the contains check below cannot
            // throw.
            String message = throwable != null ? throwable.getMessage() : null;
            if (message == null) {
                message = "";
            }
            // Only messages containing this exact substring map to AUTH_ERROR. Every other error
            // is reported as OTHER.
            if (message.contains("auth faild!!!!")) {
                shareCallback.onShareFail(ShareAuthError.AUTH_ERROR.getErrorCode(),
                        message);
            } else {
                shareCallback.onShareFail(ShareAuthError.OTHER.getErrorCode(),
                        message);
            }
        } else {
            Log.w("Share", "ShareWechatCircle onError shareCallback is null");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (shareCallback != null) {
            shareCallback.onShareCancel();
        } else {
            Log.w("Share", "ShareWechatCircle onCancel shareCallback is null");
        }
    }
}
