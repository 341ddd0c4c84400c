/*
 * Shares content to Facebook through the Umeng social SDK. share() checks that the Facebook app is
 * installed, builds a ShareAction from shareParams, and starts it with this object as its
 * UMShareListener. The SDK then reports progress through onStart, onResult, onError and onCancel,
 * which forward to the Listener when one is set and log otherwise. Activity results must be passed
 * to onActivityResult so the SDK can finish the flow. release recycles the decoded bitmap,
 * releases UMShareAPI and drops the activity, callback and parameters.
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

public class FacebookShareHandler extends ShareBase implements UMShareListener{
    public Listener shareCallback;
    public Map<String, String> shareParams;
    public Activity activity;
    /**
     * Decoded only in the local-image branch of share() and freed in release; the share itself
     * builds its image from the file, not from this bitmap.
     */
    public Bitmap thumbnail = null;

    public FacebookShareHandler(Activity activity, Listener shareCallback, Map<String, String> shareParams) {
        super(activity, shareCallback, shareParams);
        Log.d("Share", "ShareFacebook create");
        this.shareCallback = shareCallback;
        this.activity = activity;
        this.shareParams = shareParams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be an Intent or null, or the cast throws ClassCastException.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, (Intent) data);
    }

    @Override
    public boolean share() {
        Log.d("Share", "ShareFacebook share");
        boolean installed = PackageUtils.isPackageInstalled(activity, "com.facebook.katana");
        if (installed) {
            ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.FACEBOOK).setCallback(this);
            // Null or empty parameters report OTHER through the callback and return false without
            // sharing anything.
            if (shareParams == null || shareParams.size() == 0) {
                if (shareCallback != null) {
                    shareCallback.onError(ShareAuthError.OTHER.getErrorCode(), "share con't be null");
                }
                return false;
            }

            // Only the first key found is used, in this order: local image, text, web image, link.
            // For example, a map holding both CONTENT_TEXT and CONTENT_LINK shares only the text.
            // If none of the keys is present, the share still starts with no content attached.
            if (shareParams.containsKey("CONTENT_IMG_LOCAL_URL")) {
                Log.w("Share", "ShareQQ CONTENT_IMG_LOCAL_URL");
                thumbnail = BitmapFactory.decodeFile(shareParams.get("CONTENT_IMG_LOCAL_URL"));
                File fileImage = new File(shareParams.get("CONTENT_IMG_LOCAL_URL"));
                UMImage umImage = new UMImage(activity, fileImage);
                if (shareParams.containsKey("TITLE")) {
                    umImage.setTitle(shareParams.get("TITLE"));
                }
                // Asks the SDK to compress the local image by quality.
                umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                shareAction.withMedia(umImage);
            } else if (shareParams.containsKey("CONTENT_TEXT")) {
                Log.w("Share", "ShareQQ CONTENT_TEXT");
                shareAction.withText(shareParams.get("CONTENT_TEXT"));
            } else if (shareParams.containsKey("CONTENT_IMG_WEB_URL")) {
                Log.w("Share", "ShareQQ CONTENT_IMG_WEB_URL");
                UMImage image = new UMImage(activity, shareParams.get("CONTENT_IMG_WEB_URL"));
                shareAction.withMedia(image);
            } else if (shareParams.containsKey("CONTENT_LINK")) {
                Log.w("Share", "ShareQQ CONTENT_LINK");
                UMWeb webapp = new UMWeb(shareParams.get("CONTENT_LINK"));
                // Link shares get an empty title and description and the bundled thumb drawable as
                // their preview.
                webapp.setTitle("");
                webapp.setThumb(new UMImage(activity, R.drawable.thumb));
                webapp.setDescription("");
                shareAction.withMedia(webapp);
            }
            // Returning true below only means the share was started; its outcome arrives later
            // through the listener methods.
            shareAction.share();
        } else {
            if (shareCallback != null) {
                shareCallback.onError(ShareAuthError.NOT_INSTALL_CLIENT.getErrorCode(), "not install facebook client");
            } else {
                Log.w("Share", "ShareFacebook onError shareCallback is null");
            }
            return false;
        }
        return true;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        if (shareCallback != null) {
            shareCallback.onStart();
        } else {
            Log.w("Share", "onStart" + platform.toString());
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (shareCallback != null)  {
            shareCallback.onComplete();
        } else {
            Log.w("Share", "ShareFacebook onResult shareCallback is null");
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (shareCallback != null) {
            // A null throwable or a null message becomes an empty string, so the contains check
            // below cannot hit a null.
            String errMsg = t != null ? t.getMessage() : null;
            if (errMsg == null) {
                errMsg = "";
            }
            // Only messages containing this marker map to AUTH_ERROR; every other failure maps to
            // OTHER.
            if (errMsg.contains("auth faild!!!!")) {
                shareCallback.onError(ShareAuthError.AUTH_ERROR.getErrorCode(), errMsg);
            } else {
                shareCallback.onError(ShareAuthError.OTHER.getErrorCode(), errMsg);
            }
        } else {
            Log.w("Share", "ShareFacebook onError shareCallback is null");
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (shareCallback != null) {
            shareCallback.onCancel();
        } else {
            Log.w("Share", "ShareFacebook onCancel shareCallback is null");
        }
    }

    @Override
    public void release() {
        super.release();
        Log.d("Share", "ShareFacebook release");
        // The bitmap is nulled after recycling, so a second release skips it.
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
            thumbnail = null;
        }
        if (activity != null) {
            UMShareAPI.get(activity).release();
        }
        shareCallback = null;
        activity = null;
        shareParams = null;
    }
}
