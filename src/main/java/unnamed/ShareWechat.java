/*
 * Shares content to WeChat through the UMeng share SDK and relays the SDK's share events to the
 * caller's Listener. share() checks that the WeChat client is installed, then picks content from
 * params by key order: a local image, optionally wrapped in a link card, then text, then a web
 * image, then a bare link. The host activity forwards onActivityResult so the SDK can finish the
 * share. release() recycles the decoded bitmap, releases the SDK and drops every reference, after
 * which incoming events only log.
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

public class ShareWechat extends ShareBase implements UMShareListener {
    /**
     * This class reads its own copies of these; release() clears them.
     */
    public Activity activity;
    public Listener callback;
    public Map<String, String> params;
    /**
     * Bitmap decoded from the local image path, held only so release() can recycle it.
     */
    public Bitmap lastBitmap = null;

    public ShareWechat(Activity activity, Listener callback, Map<String, String> params) {
        super(activity, callback, params);

        Log.d("Share","ShareWechat create");
        this.callback = callback;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding lets the SDK deliver the WeChat result to this listener; data is cast to
        // Intent, so it must be an Intent or null.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, (Intent) data);
    }

    @Override
    public boolean share() {
        Log.d("Share","ShareWechat share");
        // A missing client is reported as NOT_INSTALL_CLIENT and share returns false before any
        // action is built.
        if(!PackageUtils.isWeChatInstalled(this.activity)){
            if(this.callback != null){
                this.callback.onError(ShareAuthError.NOT_INSTALL_CLIENT.getErrorCode(),
                        "not install WEIXIN client");
            }else{
                Log.w("Share","ShareWechat onError shareCallback is null");
            }

            return false;
        }

        // This object is the action's listener, so the outcome comes back through onStart,
        // onResult, onError and onCancel.
        ShareAction shareAction = new ShareAction(this.activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(this);

        // Null or empty params are reported as OTHER and share returns false.
        if (this.params == null || this.params.size() == 0) {
            if (this.callback != null) {
                this.callback.onError(ShareAuthError.OTHER.getErrorCode(), "share con't be null");
            }

            return false;
        } else if (this.params.containsKey("CONTENT_IMG_LOCAL_URL")) {
            Log.w("Share", "ShareQQ CONTENT_IMG_LOCAL_URL");
            // This decoded copy is kept only for recycling; the UMImage itself is built from the
            // File.
            lastBitmap = BitmapFactory.decodeFile(this.params.get("CONTENT_IMG_LOCAL_URL"));
            File f = new File(this.params.get("CONTENT_IMG_LOCAL_URL"));
            UMImage image = new UMImage(this.activity, f);
            if (this.params.containsKey("TITLE")) {
                image.setTitle(this.params.get("TITLE"));
            }

            // QUALITY compression applies whether the image is sent alone or as the card's
            // thumbnail.
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            // A non-empty link makes a web card with the app name as title and the image as
            // thumbnail; otherwise the image goes alone.
            if (this.params.containsKey("CONTENT_LINK") && !TextUtils.isEmpty(this.params.get("CONTENT_LINK"))) {
                String link = this.params.get("CONTENT_LINK");
                UMWeb web = new UMWeb(link);
                if (this.params.containsKey("CONTENT_TEXT")) {
                    web.setDescription(this.params.get("CONTENT_TEXT"));
                }

                web.setTitle(this.activity.getString(R.string.app_name));
                web.setThumb(image);
                shareAction.withMedia(web);
            } else {
                shareAction.withMedia(image);
            }
        } else if (this.params.containsKey("CONTENT_TEXT")) {
            Log.w("Share", "ShareQQ CONTENT_TEXT");
            // Here the key's presence is enough, even when its value is empty.
            if (this.params.containsKey("CONTENT_LINK")) {
                String link = this.params.get("CONTENT_LINK");
                UMWeb web = new UMWeb(link);
                web.setDescription(this.params.get("CONTENT_TEXT"));
                web.setTitle(this.activity.getString(R.string.app_name));
                shareAction.withMedia(web);
            } else {
                shareAction.withText(this.params.get("CONTENT_TEXT"));
            }
        } else if (this.params.containsKey("CONTENT_IMG_WEB_URL")) {
            Log.w("Share", "ShareQQ CONTENT_IMG_WEB_URL");
            shareAction.withMedia(new UMImage(this.activity, this.params.get("CONTENT_IMG_WEB_URL")));
        } else if (this.params.containsKey("CONTENT_LINK")) {
            Log.w("Share", "ShareQQ CONTENT_LINK");
            UMWeb web = new UMWeb(this.params.get("CONTENT_LINK"));

            web.setTitle("");
            web.setThumb(new UMImage(this.activity, R.drawable.thumb));
            web.setDescription("");
            shareAction.withMedia(web);
        }

        // True means only that the share was started; its outcome arrives later through the
        // listener methods.
        shareAction.share();
        return true;
    }

    @Override
    public void onCancel(SHARE_MEDIA arg0) {
        if(this.callback != null){
            this.callback.onCancel();
        }else{
            Log.w("Share","ShareWechat onCancel shareCallback is null");
        }
    }

    @Override
    public void onError(SHARE_MEDIA arg0, Throwable arg1) {
        if(this.callback != null){
            String error = arg1!= null?arg1.getMessage():null;
            if(error == null){
                error = "";
            }

            // A message containing "auth faild!!!!" maps to AUTH_ERROR; any other message, or a
            // missing one sent as an empty string, maps to OTHER.
            if(error.contains("auth faild!!!!")){
                this.callback.onError(ShareAuthError.AUTH_ERROR.getErrorCode(),error);

                return;
            }else{
                this.callback.onError(ShareAuthError.OTHER.getErrorCode(),error);
            }
        }else{
            Log.w("Share","ShareWechat onError shareCallback is null");
        }
    }

    @Override
    public void onResult(SHARE_MEDIA arg0) {
        // onResult is the success signal and is passed on as onComplete.
        if(this.callback != null){
            this.callback.onComplete();
        }else{
            Log.w("Share","ShareWechat onResult shareCallback is null");
        }
    }

    @Override
    public void onStart(SHARE_MEDIA arg0) {
        if(this.callback != null){
            this.callback.onStart();
        }else{
            Log.w("Share","onStart" + arg0.toString());
        }
    }

    @Override
    public void release() {
        super.release();

        Log.d("Share","ShareWechat release");

        // Recycles only a live bitmap and drops the reference, so a second release skips this.
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
            lastBitmap = null;
        }

        // The SDK is released for this activity before the activity reference is cleared below,
        // because UMShareAPI.get needs it.
        if(activity != null) {
            UMShareAPI.get(activity).release();
        }

        // With these cleared, late SDK events only log instead of reaching the caller.
        callback = null;
        activity = null;
        params = null;
    }
}
