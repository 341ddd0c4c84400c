/*
 * Shares content to QZone through the Umeng social SDK and reports each stage to a ShareCallback.
 * share() first checks for QQ support, then picks the media from the params map in a fixed order
 * of keys: local image, text, web image URL, link. The SDK reports back through onStart, onResult,
 * onError and onCancel, which pass the result on to the callback or log when it is null. Activity
 * results must be routed through onActivityResult4, and release() frees the bitmap and the SDK and
 * drops every reference.
 */
package unnamed;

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
import com.lorvitia.shareauth.error.ShareAuthError;
import com.lorvitia.umeng.shareauth.R;

import java.io.File;
import java.util.Map;

/**
 * Serves both as the share handler and as the UMShareListener registered on the ShareAction that
 * share() builds.
 */
public class QzoneShareHandler extends BaseShareHandler implements UMShareListener {
    //分享的图标
    public Bitmap thumbnail = null;

    /**
     * 分享回调
     */
    public ShareCallback callback;

    /**
     * 上下文
     */
    public Activity activity;

    /**
     * 友盟分享参数
     */
    public Map<String, String> shareParams;

    public QzoneShareHandler(Activity activity, ShareCallback callback, Map<String, String> params) {
        super(activity, callback, params);
        Log.d("Share", "ShareQzone create");
        this.callback = callback;
        this.activity = activity;
        this.shareParams = params;
    }

    @Override
    public void onActivityResult4(int requestCode, int resultCode, Object data) {
        super.onActivityResult4(requestCode, resultCode, data);
        // The SDK needs the returned Intent to finish the QZone flow; data is cast, so any object
        // other than an Intent or null throws ClassCastException.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, (Intent) data);
    }

    @Override
    public boolean share() {
        Log.d("Share", "ShareQzone share");
        // Without QQ support the call fails at once with NOT_INSTALL_CLIENT, and nothing reaches
        // the SDK.
        if (!AppInstallChecker.isQqSupported(activity)) {
            if (callback != null) {
                callback.onError(ShareAuthError.NOT_INSTALL_CLIENT.getErrorCode(), "not install QZONE client");
            } else {
                Log.w("Share", "ShareQzone onError shareCallback is null");
            }
            return false;
        }
        // Registering this object as the listener is what routes the SDK's results to the four
        // callback methods below.
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(this);
        // A null or empty map goes to the else branch with error OTHER. A non-empty map holding
        // none of the four known keys still reaches shareAction.share() with no media attached.
        if(shareParams!=null&&shareParams.size()!=0){
            // The local image key wins over all others; its path both decodes the thumbnail bitmap
            // that release() later recycles and builds the UMImage.
            if (shareParams.containsKey("CONTENT_IMG_LOCAL_URL")) {
                Log.w("Share","ShareQQ CONTENT_IMG_LOCAL_URL");
                thumbnail = BitmapFactory.decodeFile(shareParams.get("CONTENT_IMG_LOCAL_URL"));
                File thumb = new File(shareParams.get("CONTENT_IMG_LOCAL_URL"));
                UMImage image = new UMImage(activity, thumb);
                if(shareParams.containsKey("TITLE")){
                    image.setTitle(shareParams.get("TITLE"));
                }
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                // With a non-empty link, the image becomes the thumbnail of a web card titled with
                // the app name; otherwise the image alone is shared.
                if(shareParams.containsKey("CONTENT_LINK")&&!TextUtils.isEmpty(shareParams.get("CONTENT_LINK"))){
                    String contentLink = shareParams.get("CONTENT_LINK");
                    UMWeb web = new UMWeb(contentLink);
                    if(shareParams.containsKey("CONTENT_TEXT")){
                        web.setDescription(shareParams.get("CONTENT_TEXT"));
                    }
                    web.setTitle(activity.getString(R.string.app_name));
                    web.setThumb(image);
                    shareAction.withMedia(web);
                }else{
                    shareAction.withMedia(image);
                }

            }else if (shareParams.containsKey("CONTENT_TEXT")) {
                // With a link, the text becomes the card description; without one, the bundled
                // thumb drawable is shared with the text as its title.
                Log.w("Share","ShareQQ CONTENT_TEXT");
                // Unlike the image branch, here the link is used whenever the key is present, even
                // if its value is empty.
                if(shareParams.containsKey("CONTENT_LINK")){
                    String contentLink = shareParams.get("CONTENT_LINK");
                    UMWeb web = new UMWeb(contentLink);
                    web.setDescription(shareParams.get("CONTENT_TEXT"));
                    web.setTitle(activity.getString(R.string.app_name));
                    shareAction.withMedia(web);
                }else {
                    UMImage image = new UMImage(activity, R.drawable.thumb);
                    image.setTitle(shareParams.get("CONTENT_TEXT"));
                    shareAction.withMedia(image);
                }

            }else if (shareParams.containsKey("CONTENT_IMG_WEB_URL")) {
                // The SDK is handed the URL string itself, not a file.
                Log.w("Share","ShareQQ CONTENT_IMG_WEB_URL");
                UMImage image = new UMImage(activity, shareParams.get("CONTENT_IMG_WEB_URL"));
                shareAction.withMedia(image);
            }else if (shareParams.containsKey("CONTENT_LINK")){
                    // A link alone becomes a web card with empty title and description and the
                    // bundled thumb.
                    Log.w("Share","ShareQQ CONTENT_LINK");
                    UMWeb web = new UMWeb(shareParams.get("CONTENT_LINK"));
                    web.setTitle("");//标题
                    web.setThumb(new UMImage(activity, R.drawable.thumb));  //缩略图
                    web.setDescription("");//描述
                    shareAction.withMedia(web);
            }
        }else{
            if (callback != null) {
                callback.onError(ShareAuthError.OTHER.getErrorCode(), "share con't be null");
            }

            return false;
        }


        // True only means the request reached the SDK; the outcome arrives later through the
        // listener methods.
        shareAction.share();
        return true;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onCancel();
        } else {
            Log.w("Share", "ShareQzone onCancel shareCallback is null");
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (callback != null) {
            // A null throwable or a null message both become an empty string, so the contains
            // check below cannot fail on null.
            String error = "";
            if (t != null) {
                error = t.getMessage();
            }
            if (error == null) {
                error = "";
            }
            // Only a message containing this exact text maps to AUTH_ERROR; every other failure is
            // reported as OTHER.
            if (error.contains("auth faild!!!!")) {
                callback.onError(ShareAuthError.AUTH_ERROR.getErrorCode(), error);
            } else {
                callback.onError(ShareAuthError.OTHER.getErrorCode(), error);
            }
        } else {
            Log.w("Share", "ShareQzone onError shareCallback is null");
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onComplete();
        } else {
            Log.w("Share", "ShareQzone onResult shareCallback is null");
        }
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onStart();
        } else {
            Log.w("Share", "onStart" + platform.toString());
        }
    }

    @Override
    public void release() {
        super.release();
        Log.d("Share", "ShareQzone release");
        // The bitmap is recycled only while it is still live, and the field is cleared so a second
        // release() skips it.
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
            thumbnail = null;

        }
        if (activity != null) {
            UMShareAPI.get(activity).release();
        }
        // Once these are null, every listener method above takes its logging branch.
        callback = null;
        activity = null;
        shareParams = null;
    }
}
