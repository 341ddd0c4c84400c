/*
 * Shares content to QQ through the Umeng share SDK and reports the outcome to a ShareCallback.
 * share checks that QQ is supported, then builds one media item from the shareParams map by key
 * priority: local image, then text, then web image, then link. It then starts the share. This
 * object is the SDK's listener, so onStart, onResult, onError and onCancel relay to the callback.
 * onActivityResult3 forwards activity results to the SDK, and release frees the decoded bitmap and
 * SDK state and drops all references.
 */
package unnamed;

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
import com.lorvitia.shareauth.error.ShareAuthError;
import com.lorvitia.umeng.shareauth.R;

import java.io.File;
import java.util.Map;

public class QqShareHelper extends BaseShareHandler implements UMShareListener {
    /**
     * Decoded only in the local-image branch and recycled in release.
     */
    public Bitmap thumbBitmap = null;
    public ShareCallback callback;
    public Activity activity;
    public Map<String, String> shareParams;

    public QqShareHelper(Activity activity, ShareCallback callback, Map<String, String> shareParams) {
        super(activity, callback, shareParams);
        Log.d("Share", "ShareQQ create");

        // Kept here as well as passed to super because this class reads them directly and release
        // clears them.
        this.callback = callback;
        this.activity = activity;
        this.shareParams = shareParams;
    }

    @Override
    public void onActivityResult3(int requestCode, int resultCode, Object data) {
        super.onActivityResult3(requestCode, resultCode, data);
        // The cast requires data to be an Intent or null.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, (Intent) data);
    }

    @Override
    public boolean share() {
        Log.d("Share", "ShareQQ share");

        // Returns false without touching the SDK; the callback gets NOT_INSTALL_CLIENT.
        if (!AppInstallChecker.isQqSupported(activity)) {
            if (callback != null) {
                callback.onError(ShareAuthError.NOT_INSTALL_CLIENT.getErrorCode(), "not install qq client");
            } else {
                Log.w("Share", "ShareQQ onError shareCallback is null");
            }

            return false;
        }

        // setCallback(this) routes the SDK's events to the listener methods below.
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(this);

        // Checked after the install check, so a missing client is reported ahead of empty
        // parameters.
        if (shareParams == null || shareParams.size() == 0) {
            if (callback != null) {
                callback.onError(ShareAuthError.OTHER.getErrorCode(), "share con't be null");
            }

            return false;
        } else if (shareParams.containsKey("CONTENT_IMG_LOCAL_URL")) {//本地图片网址
            Log.w("Share", "ShareQQ CONTENT_IMG_LOCAL_URL");
            thumbBitmap = BitmapFactory.decodeFile(shareParams.get("CONTENT_IMG_LOCAL_URL"));
            File file = new File(shareParams.get("CONTENT_IMG_LOCAL_URL"));
            UMImage umImage = new UMImage(activity, file);
            if (shareParams.containsKey("TITLE")) {
                umImage.setTitle(shareParams.get("TITLE"));
            }
            umImage.compressStyle = UMImage.CompressStyle.QUALITY;
            // With a link, the image becomes the thumbnail of a web card titled with the app name;
            // without a link, the image alone is shared.
            if (shareParams.containsKey("CONTENT_LINK")) {//分享链接
                String shareLinkURL = shareParams.get("CONTENT_LINK");
                UMWeb web = new UMWeb(shareLinkURL);
                if (shareParams.containsKey("CONTENT_TEXT")) {
                    web.setDescription(shareParams.get("CONTENT_TEXT"));
                }
                web.setTitle(activity.getString(R.string.app_name));
                web.setThumb(umImage);
                shareAction.withMedia(web);
            } else {
                shareAction.withMedia(umImage);
            }
        } else if (shareParams.containsKey("CONTENT_TEXT")) { //分享文字
            Log.w("Share", "ShareQQ CONTENT_TEXT");
            if (shareParams.containsKey("CONTENT_LINK")) {//分享链接
                String shareLinkURL = shareParams.get("CONTENT_LINK");
                UMWeb web = new UMWeb(shareLinkURL);
                web.setDescription(shareParams.get("CONTENT_TEXT"));
                web.setTitle(activity.getString(R.string.app_name));
                shareAction.withMedia(web);
            } else {
                // Text without a link is sent as the bundled thumb image, with the text as its
                // title.
                UMImage umImage = new UMImage(activity, R.drawable.thumb);
                umImage.setTitle(shareParams.get("CONTENT_TEXT"));
                shareAction.withMedia(umImage);
            }
        } else if (shareParams.containsKey("CONTENT_IMG_WEB_URL")) {// 网络图片网址
            Log.w("Share", "ShareQQ CONTENT_IMG_WEB_URL");

            String webUrl = shareParams.get("CONTENT_IMG_WEB_URL");
            UMImage umImage = new UMImage(activity, webUrl);
            shareAction.withMedia(umImage);
        } else if (shareParams.containsKey("CONTENT_LINK")) {// 仅设置链接
            Log.w("Share", "ShareQQ CONTENT_LINK");

            String shareLinkURL = shareParams.get("CONTENT_LINK");
            UMWeb web = new UMWeb(shareLinkURL);
            // A link-only share gets an empty title and description and the bundled thumb.
            web.setTitle("");
            web.setThumb(new UMImage(activity, R.drawable.thumb));
            web.setDescription("");
            shareAction.withMedia(web);
        }

        // When the map has none of the four keys, no withMedia call precedes this. true means only
        // that the share was started; the result arrives later through the listener methods.
        shareAction.share();

        return true;
    }
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Log.e("Share", "ShareQQ onCancel shareCallback");
        if (callback != null) {
            callback.onCancel();
        } else {
            Log.w("Share", "ShareQQ onCancel shareCallback is null");
        }

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Log.e("Share", "ShareQQ onError shareCallback");

        if (callback != null) {
            String error = t != null ? t.getMessage() : null;
            error = error == null ? "" : error;
            // Only a message containing the exact text "auth faild!!!!" maps to AUTH_ERROR. A null
            // throwable or null message becomes "" and maps to OTHER.
            if (error.contains("auth faild!!!!")) {
                callback.onError(ShareAuthError.AUTH_ERROR.getErrorCode(), error);
            } else {
                callback.onError(ShareAuthError.OTHER.getErrorCode(), error);
            }
        } else {
            Log.w("Share", "ShareQQ onError shareCallback is null");
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.e("Share", "ShareQQ onResult shareCallback");

        if (callback != null) {
            callback.onComplete();
        } else {
            Log.w("Share", "ShareQQ onResult shareCallback is null");
        }

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Unlike the other events, this one is logged only when no callback is set.
        if (callback != null) {
            callback.onStart();
        } else {
            Log.w("Share", "onStart" + share_media.toString());
        }
    }

    @Override
    public void release() {
        super.release();
        Log.d("Share", "ShareQQ release");

        // The isRecycled check keeps a second release from recycling twice.
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }

        if (activity != null) {
            // The SDK is released while the activity reference is still set, since get needs it.
            UMShareAPI.get(activity).release();
        }
        callback = null;
        activity = null;
        shareParams = null;
    }
}
