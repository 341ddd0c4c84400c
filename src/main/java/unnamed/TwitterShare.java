/*
 * Shares content to the Twitter app through the Umeng share library and relays the library's
 * outcome to a Listener. share() checks that the client package is installed and that parameters
 * are present, picks one kind of content from the parameter map and starts the share. The library
 * then calls back onStart, onResult, onError or onCancel on this object, and each of these maps to
 * the matching listener call. onActivityResult5 forwards activity results to the library, and
 * release() frees the decoded bitmap and the library's per-activity state.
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

public class TwitterShare extends ShareBase implements UMShareListener {

    public Activity activity;
    /**
     * Decoded only for a local image, and kept so that release() can recycle it.
     */
    public Bitmap sharedBitmap = null;
    public Map<String, String> shareParams;
    public Listener callback;


    public TwitterShare(Activity activity, Listener callback, Map<String, String> shareParams) {
        super(activity, callback, shareParams);
        Log.d("Share", "ShareTwitter create");
        this.callback = callback;
        this.activity = activity;
        this.shareParams = shareParams;
    }

    @Override
    public void onActivityResult5(int requestCode, int resultCode, Object data) {
        super.onActivityResult5(requestCode, resultCode, data);
        // data must be an Intent or null, since it is cast before being handed to the library.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, (Intent) data);
    }

    @Override
    public boolean share() {
        Log.d("Share", "ShareTwitter share");
        // Without the client installed, the listener gets NOT_INSTALL_CLIENT and false is
        // returned.
        if (PackageUtils.isPackageInstalled(activity, "com.twitter.android")) {
            ShareAction action = (new ShareAction(activity)).setPlatform(SHARE_MEDIA.TWITTER).setCallback(this);
            if (shareParams != null && shareParams.size() != 0) {
                UMImage webImage;
                // Only the first key found is used, in this order: local image, text, web image,
                // link; a map holding both CONTENT_TEXT and CONTENT_LINK shares only the text.
                if (shareParams.containsKey("CONTENT_IMG_LOCAL_URL")) {//本地图片地址
                    String localImgPath = shareParams.get("CONTENT_IMG_LOCAL_URL");
                    Log.w("Share", "ShareQQ CONTENT_IMG_LOCAL_URL");
                    // The bitmap is decoded from the path, but the shared image is built from the
                    // File; TITLE applies only to this branch.
                    sharedBitmap = BitmapFactory.decodeFile(localImgPath);
                    File imgFile = new File(shareParams.get("CONTENT_IMG_LOCAL_URL"));
                    UMImage image = new UMImage(activity, imgFile);
                    if (shareParams.containsKey("TITLE")) {
                        image.setTitle((String) shareParams.get("TITLE"));
                    }

                    image.compressStyle = UMImage.CompressStyle.QUALITY;
                    action.withMedia(image);
                } else if (shareParams.containsKey("CONTENT_TEXT")) {//分享内容
                    Log.w("Share", "ShareQQ CONTENT_TEXT");
                    action.withText((String) shareParams.get("CONTENT_TEXT"));
                } else if (shareParams.containsKey("CONTENT_IMG_WEB_URL")) {//网络图片地址
                    Log.w("Share", "ShareQQ CONTENT_IMG_WEB_URL");
                    webImage = new UMImage(activity, (String) this.shareParams.get("CONTENT_IMG_WEB_URL"));
                    action.withMedia(webImage);
                } else if (shareParams.containsKey("CONTENT_LINK")) {
                    Log.w("Share", "ShareQQ CONTENT_LINK");
                    UMWeb web = new UMWeb((String) this.shareParams.get("CONTENT_LINK"));
                    // Links go out with an empty title and description and the bundled thumb
                    // drawable as the preview.
                    web.setTitle("");
                    web.setThumb(new UMImage(activity, R.drawable.thumb));
                    web.setDescription("");
                    action.withMedia(web);
                }

                // Also reached when none of the four keys is present, so a share starts with no
                // content. True only means the share was started; the outcome arrives through the
                // listener methods below.
                action.share();
                return true;
            } else {
                // A null or empty map reports OTHER and returns false.
                if (callback != null) {
                    callback.onError(ShareAuthError.OTHER.getErrorCode(), "share con't be null");
                }

                return false;
            }
        } else {
            if (this.callback != null) {
                this.callback.onError(ShareAuthError.NOT_INSTALL_CLIENT.getErrorCode(), "not install TWITTER client");
            } else {
                Log.w("Share", "ShareTwitter onError shareCallback is null");
            }

            return false;
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        if (callback != null) {
            callback.onCancel();
        } else {
            Log.w("Share", "ShareTwitter onCancel shareCallback is null");
        }

    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable error) {
        if (callback != null) {
            // A null error or message becomes an empty string; a message containing the library's
            // auth-failure text maps to AUTH_ERROR, and anything else maps to OTHER.
            String message = error != null ? error.getMessage() : "";
            if (message == null) {
                message = "";
            }

            if (message.contains("auth faild!!!!")) {
                callback.onError(ShareAuthError.AUTH_ERROR.getErrorCode(), message);
            } else {
                callback.onError(ShareAuthError.OTHER.getErrorCode(), message);
            }
        } else {
            Log.w("Share", "ShareTwitter onError shareCallback is null");
        }

    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        if (this.callback != null) {
            this.callback.onComplete();
        } else {
            Log.w("Share", "ShareTwitter onResult shareCallback is null");
        }

    }

    @Override
    public void onStart(SHARE_MEDIA media) {
        if (this.callback != null) {
            this.callback.onStart();
        } else {
            Log.w("Share", "onStart" + media.toString());
        }

    }

    @Override
    public void release() {
        super.release();
        Log.d("Share", "ShareTwitter release");
        if (this.sharedBitmap != null && !this.sharedBitmap.isRecycled()) {
            this.sharedBitmap.recycle();
            this.sharedBitmap = null;
        }

        if (this.activity != null) {
            // Only reachable on the first release(), since activity is nulled below; after that,
            // library callbacks find no listener and just log.
            UMShareAPI.get(this.activity).release();
        }

        this.callback = null;
        this.activity = null;
        this.shareParams = null;
    }
}
