/*
 * Runs WeChat OAuth through the UMeng SDK and forwards its events to an AuthCallback. authorize()
 * starts verification only when the client is installed, then returns the base class's result. The
 * SDK answers through onStart, onComplete, onError and onCancel once the host activity forwards
 * onActivityResult. release() frees the SDK handle and drops the callback and activity, after
 * which events only log.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorvitia.shareauth.error.ShareAuthError;

import java.util.Map;

public class WechatAuth extends AuthBase implements UMAuthListener {
    public UMShareAPI shareApi = null;
    public AuthCallback authCallback = null;
    public Activity activity = null;

    public WechatAuth(Activity activity, AuthCallback callback){
        super(activity,callback);
        shareApi = UMShareAPI.get(activity);
        authCallback = callback;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareApi is nulled by release(), so results must be forwarded before release.
        shareApi.onActivityResult(requestCode, resultCode, (Intent)data);
    }

    @Override
    public boolean authorize(){
        // No WeChat client: returns false without notifying the callback.
        if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            return false;
        }
        shareApi.doOauthVerify(this.activity, SHARE_MEDIA.WEIXIN, this);
        // The return value comes from the base class once verification has started; the result
        // itself arrives through the listener methods.
        return super.authorize();
    }

    @Override
    public void onCancel(SHARE_MEDIA arg0,int code){
        if(this.authCallback != null){
            Log.d("AuthWechat","onCancel: code="+code);
            this.authCallback.onCancel();
        }else{
            Log.d("AuthWechat","onComplete: callback is null");
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA arg0,int code,Map<String,String> info){
        if(this.authCallback != null){
            // The SDK's map of authorization fields is handed on as received.
            this.authCallback.onComplete(info);
        }else{
            Log.d("AuthWechat","onComplete: callback is null");
        }
    }

    @Override
    public void onError(SHARE_MEDIA arg0,int code,Throwable arg1){
        if(this.authCallback != null){
            // Every failure is reported as OTHER, and the message is null when no throwable or
            // message is given.
            String errorType = arg1!= null?arg1.getMessage():null;
            this.authCallback.onAuthFail(ShareAuthError.OTHER.getErrorCode(),errorType);
        }else{
            Log.d("AuthWechat","onComplete: callback is null");
        }
    }

    @Override
    public void onStart(SHARE_MEDIA arg0){
        if(this.authCallback != null){
            this.authCallback.onStart();
        }else{
            Log.d("AuthWechat","onStart: share_media=="+arg0.toString());
        }
    }

    @Override
    public void release(){
        super.release();

        Log.d("AuthWechat","release: ");

        // The null check lets release() run more than once.
        if(shareApi != null) {
            shareApi.release();
            shareApi = null;
        }

        authCallback = null;
        activity = null;
    }
}
