/*
 * Runs a single third-party login, authorization or share, reports the outcome as a broadcast, and
 * then closes itself. The intent action and the "SHARE_TYPE" extra select the work. initData
 * creates a ShareAuth delegate and hooks authCallback and shareListener into it, then
 * startAuthByAction dispatches. Twitter, Facebook and Strava use their own helpers; every other
 * platform goes through shareManager. Results come back through onActivityResult or the helpers'
 * callbacks. WeChat, Sina and QQ auth pass through parseAuthParams and then authListener, which
 * fill the shared profile fields before the broadcast. The destroyed flag, sharePending and the
 * handler timeout keep late callbacks and lost share results from leaving the page open or acting
 * twice.
 */
package com.melvivan.module.thirdplatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melvivan.widget.dialog.BaseDialogFragment;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.lorvitia.shareauth.AuthCallback;
import com.lorvitia.shareauth.ShareAuth;
import com.lorvitia.shareauth.ShareAuthPlatformType;
import com.lorvitia.shareauth.ShareCallback;
import com.lorvitia.umeng.UMShareAPIWrapper;
import com.lorvitia.umeng.shareauth.UMAuthListenerWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityBridge;
import unnamed.AppLogger;
import unnamed.FacebookShareHelper;
import unnamed.Listener;
import unnamed.StravaAuthHelper;
import unnamed.TwitterLoginHelper;

/**
 * 第三方授权分享页面
 */
public class ThirdPlatformActivity extends AppCompatActivity {

    /**
     * Message code for the share timeout. onResume posts it, and it is removed when a share result
     * arrives or in onDestroy.
     */
    private static final int SHARE_TIME_OUT = 0x44;

    /**分享参数*/
    public int shareType = -1;
    /**
     * Intent action used by startAuthByAction, one of "login_auth", "share" or "auth"; any other
     * non-empty value matches no case, so nothing is started.
     */
    public String action;
    /**
     * Set by platformFromKey from shareType, and null when no platform key matches. The auth
     * callbacks compare it by identity to choose their parsing branch.
     */
    public ShareAuthPlatformType platformType = null;
    /**
     * Obtained in parseAuthParams only, to request the user profile after a successful auth.
     */
    public UMShareAPIWrapper platformAuth = null;
    /**
     * Filled by parseAuthParams; authListener replaces null with "" before putting it in the
     * broadcast.
     */
    public String accessToken = null;
    /**
     * Defaults to 1 and is overwritten only when the profile data carries a gender field, using
     * each platform's own mapping.
     */
    public int gender = 1;//0 女,1 男
    /**
     * On WeChat, authListener fills this only while it is still null, so an openid already stored
     * by parseAuthParams takes precedence.
     */
    public String openId = null;
    public String unionId = null;
    public String headIconUrl = null;
    public String nickname = null;
    /**
     * Created lazily by startStravaLogin; onActivityResult uses it only for request code 1111.
     */
    public StravaAuthHelper stravaLogin;
    /**
     * Whether this is non-null decides onActivityResult routing: while it is set, every request
     * code goes to the Twitter branch first.
     */
    public TwitterLoginHelper twitterAuth;
    /**
     * Set by startFacebookShare or startFacebookLogin; once non-null, it receives activity results
     * that no earlier branch claimed.
     */
    public FacebookShareHelper facebookAuth;
    public AppLogger logger = new AppLogger("ShareActivity");

    /**
     * Created in initData before any listener is registered, and released in onDestroy.
     */
    public ShareAuth shareManager;
    /**
     * Set in shareListener.onStart and consumed by onResume to arm the timeout once.
     */
    public boolean sharePending; //是否在调用分享过程中
    /**
     * Set at the start of onDestroy. Each callback checks it so that no broadcast or finish
     * happens after destruction.
     */
    public boolean destroyed;    //activity是否已经销毁
    /**
     * Created during construction on the main thread, so handleMessage runs there as well.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the timeout message is acted on. The destroyed check avoids finishing a page
            // that is already gone.
            if (msg.what == SHARE_TIME_OUT) {
                //处理超时
                if (!destroyed)
                    finishActivity();
            }
        }
    };

    /**
     * 授权监听
     */
    public final UMAuthListenerWrapper authListener = new UMAuthListenerWrapper() {
        @Override
        public void onStart(ShareAuthPlatformType authPlatform) {
            logger.error("onStart ==============");
        }

        // Receives the profile requested by parseAuthParams. It merges the platform-specific
        // fields into the activity's fields, broadcasts success for "login_auth" or "auth", and
        // finishes. Null data gives a failure broadcast instead.
        @Override
        public void onComplete(ShareAuthPlatformType authPlatform, int action, Map<String, String> data) {
            if (data != null) {
                // Branches on the activity's platformType rather than the authPlatform argument.
                if (platformType == ShareAuthPlatformType.Wechat) {
                    if (data.containsKey("profile_image_url")) {
                        headIconUrl = data.get("profile_image_url");
                        if (headIconUrl == null) {
                            headIconUrl = "";
                        }
                    }

                    if (data.containsKey("gender")) {
                        //性别（0-女|1-男）
                        String gender = data.get("gender");

                        // Normalizes before parsing: any value other than "0", null included,
                        // becomes "1". For example, "2" yields gender 1, and parseInt never sees
                        // bad input.
                        gender = "0".equals(gender) ? "0" : "1";
                        ThirdPlatformActivity.this.gender = Integer.parseInt(gender);
                    }
                    if (openId == null && data.containsKey("openid")) {
                        openId = data.get("openid");
                    }
                    if (unionId == null && data.containsKey("unionid")) {
                        unionId = data.get("unionid");
                    }
                    // Prefers "nickname", falling back to "screen_name" only when "nickname" is
                    // absent.
                    if (data.containsKey("nickname")) {
                        nickname = data.get("nickname");
                        if (TextUtils.isEmpty(nickname)) {
                            nickname = "";
                        }
                    } else if (data.containsKey("screen_name")) {
                        nickname = data.get("screen_name");
                    }
                } else if (platformType == ShareAuthPlatformType.Sina) {
                    // Sina returns its profile as a JSON string under "result". If a key is
                    // missing, getString throws, and the catch keeps earlier values. Because
                    // headIconUrl is assigned first, a missing gender leaves the new avatar but
                    // the old gender.
                    if (data.containsKey("result")) {
                        String result = data.get("result");
                        if (result != null) {
                            try {
                                JSONObject jo = new JSONObject(result);
                                headIconUrl = jo.getString("profile_image_url");
                                if (headIconUrl == null)
                                    headIconUrl = "";
                                //性别（m-男，其余-女）
                                String gender = jo.getString("gender");
                                // Only "m" maps to 1; any other string, such as "f", maps to 0.
                                gender = "m".equals(gender) ? "1" : "0";
                                ThirdPlatformActivity.this.gender = Integer.parseInt(gender);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (platformType == ShareAuthPlatformType.QQ) {
                    if (data.containsKey("profile_image_url")) {
                        headIconUrl = data.get("profile_image_url");
                        if (headIconUrl == null) {
                            headIconUrl = "";
                        }
                    }
                    if (unionId == null && data.containsKey("unionid")) {
                        unionId = data.get("unionid");
                    }
                    if (data.containsKey("screen_name")) {
                        nickname = data.get("screen_name");
                        if (nickname == null) nickname = "";
                    }
                    if (data.containsKey("gender")) {
                        //性别（0-女|1-男）
                        String gender = data.get("gender");
                        // QQ reports gender as text: "男" gives 1, and any other value, null
                        // included, gives 0.
                        ThirdPlatformActivity.this.gender = "男".equals(gender) ? 1 : 0;
                    }
                }
                // Logs the token only as a mask.
                logger.debug("onComplete: nickname=" + nickname +
                        ",gender=" + gender +
                        ",access_token=***" +
                        ",openid=" + openId + ",head_icon_url=" + headIconUrl);
                if (accessToken == null) {
                    accessToken = "";
                }
                Intent broadcast = null;
                // Only the "login_auth" and "auth" actions produce a success broadcast. Under any
                // other action nothing is sent, but the activity still finishes.
                if ("login_auth".equals(ThirdPlatformActivity.this.action)) {
                    broadcast = new Intent("com.livallsports.AUTH_LOGIN_SUCCESS_ACTION");
                } else if ("auth".equals(ThirdPlatformActivity.this.action)) {
                    broadcast = new Intent("com.livallsports.AUTH_SUCCESS_ACTION");
                }
                if (broadcast != null) {
                    broadcast.putExtra("AUTH_NICKNAME_KEY", nickname);
                    broadcast.putExtra("AUTH_GENDER_KEY", gender);
                    broadcast.putExtra("AUTH_TOKEN_KEY", accessToken);
                    broadcast.putExtra("AUTH_OPENID_KEY", openId);
                    broadcast.putExtra("AUTH_UNIONID_KEY", unionId);
                    broadcast.putExtra("AUTH_HEAD_ICON_KEY", headIconUrl);
                    // Success goes through sendBroadcastWithPackage, limited to this app's
                    // package. The failure and cancel broadcasts in this listener use plain
                    // sendBroadcast.
                    sendBroadcastWithPackage(broadcast);
                }
                logger.error("send1----------");
                finishActivity();
            } else {
                Intent intent = new Intent("com.livallsports.AUTH_FAILED_ACTION");
                sendBroadcast(intent);
                finishActivity();
            }
        }

        // Any profile error is reported as AUTH_FAILED_ACTION with no extras, and the page closes.
        @Override
        public void onError(ShareAuthPlatformType authPlatform, int action, Throwable t) {
            logger.error("onError----------" + "code=" + action + ": throwable=" + t.getMessage());
            Intent intent = new Intent("com.livallsports.AUTH_FAILED_ACTION");
            sendBroadcast(intent);
            finishActivity();
        }

        @Override
        public void onCancel(ShareAuthPlatformType authPlatform, int action) {
            Intent intent = new Intent("com.livallsports.AUTH_CANCEL_ACTION");
            sendBroadcast(intent);
            finishActivity();
        }
    };


    /**
     * 分享监听
     */
    public final Listener shareListener = new Listener() {
        // Marks a share in progress so that onResume arms the timeout when the user comes back
        // from the external app, and shows the loading dialog.
        @Override
        public void onStart() {
            logger.error("onStart");
            if (destroyed) {
                return;
            }
            sharePending = true;
            showLoadingDialog();
        }

        @Override
        public void onComplete() {
            logger.error("onShareSuccess");
            if (destroyed) {
                return;
            }
            sharePending = false;
            // Removes a pending timeout so the handler cannot call finishActivity a second time
            // after this result.
            handler.removeMessages(SHARE_TIME_OUT);
            Intent intent = new Intent("com.livallsports.SHARE_SUCCESS_ACTION");
            sendBroadcast(intent);
            finishActivity();
        }

        @Override
        public void onError(int errCode, String msg) {
            logger.error("onShareFail errorCode==" + errCode + "; errorMsg ==" + msg);
            if (destroyed) {
                return;
            }
            sharePending = false;
            handler.removeMessages(SHARE_TIME_OUT);
            Intent intent = new Intent("com.livallsports.SHARE_FAILED_ACTION");
            sendBroadcast(intent);
            finishActivity();
        }

        @Override
        public void onCancel() {
            logger.error("onShareCancel");
            if (destroyed) {
                return;
            }
            sharePending = false;
            handler.removeMessages(SHARE_TIME_OUT);
            Intent intent = new Intent("com.livallsports.SHARE_CANCEL_ACTION");
            sendBroadcast(intent);
            finishActivity();
        }
    };

    /**
     * Shared result sink for shareManager.auth and for the Twitter, Facebook and Strava helpers.
     * Failure and cancel carry package-restricted broadcasts.
     */
    public final AuthCallback authCallback = new AuthCallback() {
        @Override
        public void onStart() {
            logger.error("onStart");
            if (destroyed) {
                return;
            }
            // Shows only the dialog. Unlike a share it does not set sharePending, so auth flows
            // never get the three-second timeout.
            showLoadingDialog();
        }

        @Override
        public void onAuthSuccess(Map<String, String> map) {
            logger.error("onAuthSuccess");
            if (destroyed) {
                return;
            }
            //推特或Facebook授权
            if (shareType == ShareAuthPlatformType.Twitter.getKey() ||
                    shareType == ShareAuthPlatformType.Facebook.getKey()) {
                // Twitter and Facebook logins forward only openid and nickname; no token, gender
                // or avatar is added.
                String openId = map.get("openid");
                String nickName = map.get("nickname");
                Intent broadcast = new Intent("com.livallsports.AUTH_LOGIN_SUCCESS_ACTION");
                broadcast.putExtra("AUTH_NICKNAME_KEY", nickName);
                broadcast.putExtra("AUTH_OPENID_KEY", openId);
                sendBroadcastWithPackage(broadcast);
                finishActivity();
            } else if (shareType == ShareAuthPlatformType.Strava.getKey()) {
                //strava 授权登录成功
                String openId = map.get("openid");
                String nickName = map.get("nickname");
                // Strava adds the token plus "refresh_token" and "expires_at" extras, which use
                // their raw key names rather than the AUTH_ constants.
                String accessToken = map.get("token");
                String refreshToken = map.get("refresh_token");
                String expiresAt = map.get("expires_at");
                Intent broadcast = new Intent("com.livallsports.AUTH_LOGIN_SUCCESS_ACTION");
                broadcast.putExtra("AUTH_NICKNAME_KEY", nickName);
                broadcast.putExtra("refresh_token", refreshToken);
                broadcast.putExtra("expires_at", expiresAt);
                broadcast.putExtra("AUTH_OPENID_KEY", openId);
                broadcast.putExtra("AUTH_TOKEN_KEY", accessToken);
                sendBroadcastWithPackage(broadcast);
                finishActivity();
            } else {
                // Any other platform finishes asynchronously: parseAuthParams stores the ids and
                // token, then waits for authListener.
                parseAuthParams(map);
            }
        }

        @Override
        public void onAuthFail(int errCode, String errMsg) {
            logger.error("onAuthFail errorCode ==" + errCode + "; errorMsg ==" + errMsg);
            if (destroyed) {
                return;
            }
            Intent intent = new Intent("com.livallsports.AUTH_FAILED_ACTION");
            // Adds the code and message as extras so receivers can tell failures apart.
            intent.putExtra("AUTH_ERROR_CODE_KEY", errCode);
            intent.putExtra("AUTH_ERROR_MESSAGE_KEY", errMsg);
            sendBroadcastWithPackage(intent);
            finishActivity();
        }

        @Override
        public void onAuthCancel() {
            logger.error("onAuthCancel");
            if (destroyed) {
                return;
            }
            Intent intent = new Intent("com.livallsports.AUTH_CANCEL_ACTION");
            sendBroadcastWithPackage(intent);
            finishActivity();
        }
    };

    /**
     * Sets no layout; initData starts all the work.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            action = getIntent().getAction();
            // An empty action closes the page before shareManager is created, which is why
            // onDestroy checks it for null.
            if (TextUtils.isEmpty(action)) {
                finishActivity();
                return;
            }
            // A missing extra yields -1, which platformFromKey matches against the platform keys.
            shareType = getIntent().getIntExtra("SHARE_TYPE", -1);
            platformType = platformFromKey(shareType);
            // The delegate and both listeners are in place before startAuthByAction, so results
            // from shareManager always have a target.
            shareManager = ActivityBridge.fromActivity(this).createDelegate();
            shareManager.registerAuthListener(authCallback);
            // Adapter that maps ShareCallback's method names onto shareListener, so delegate
            // shares and Facebook shares end in the same broadcasts.
            shareManager.registerShareListener(new ShareCallback() {
                @Override public void onStart() { shareListener.onStart(); }
                @Override public void onShareSuccess() { shareListener.onComplete(); }
                @Override public void onShareFail(int action, String error) { shareListener.onError(action, error); }
                @Override public void onShareCancel() { shareListener.onCancel(); }
            });
            startAuthByAction();
        } else {
            // Calls finish directly, so the closing animation is not suppressed as it is in
            // finishActivity.
            finish();
        }
    }

    /***
     * 根据type匹配platformtype
     */
    public final ShareAuthPlatformType platformFromKey(int type) {
        // Returns the enum constant whose getKey equals type, checked in this order; no match
        // returns null, and callers pass that on unchanged.
        if (type == ShareAuthPlatformType.Facebook.getKey()) {
            return ShareAuthPlatformType.Facebook;
        } else if (type == ShareAuthPlatformType.Twitter.getKey()) {
            return ShareAuthPlatformType.Twitter;
        } else if (type == ShareAuthPlatformType.QQ.getKey()) {
            return ShareAuthPlatformType.QQ;
        } else if (type == ShareAuthPlatformType.Sina.getKey()) {
            return ShareAuthPlatformType.Sina;
        } else if (type == ShareAuthPlatformType.Wechat.getKey()) {
            return ShareAuthPlatformType.Wechat;
        } else if (type == ShareAuthPlatformType.Qzone.getKey()) {
            return ShareAuthPlatformType.Qzone;
        } else if (type == ShareAuthPlatformType.WechatCircle.getKey()) {
            return ShareAuthPlatformType.WechatCircle;
        } else if (type == ShareAuthPlatformType.Strava.getKey()) {
            return ShareAuthPlatformType.Strava;
        }
        return null;
    }

    /**
     * 根据action决定是分享还是登录授权
     */
    private void startAuthByAction() {
        // The action is non-empty here because initData returns earlier otherwise.
        switch (action) {
            case "login_auth":
                if (ShareAuthPlatformType.Twitter == platformType) {
                    startTwitterLogin();
                } else if (ShareAuthPlatformType.Facebook == platformType) {
                    startFacebookLogin();
                } else if (ShareAuthPlatformType.Strava == platformType) {
                    startStravaLogin();
                } else {
                    // Platforms without their own helper, and every "auth" request, go through
                    // shareManager.auth. Its result reaches authCallback and then parseAuthParams.
                    shareManager.auth(platformType);
                }
                break;
            case "share":
                startShare();
                break;
            case "auth":
                shareManager.auth(platformType);
                break;
        }
    }

    //strava 授权登录
    private void startStravaLogin() {
        // Reuses an existing helper. Request code 1111 is what onActivityResult matches to read
        // the Strava result.
        if (stravaLogin == null) {
            stravaLogin = new StravaAuthHelper();
        }
        stravaLogin.authorize(this, 1111);
    }

    //twitter 授权登录
    private void startTwitterLogin() {
        // A new helper per login; once it is set, onActivityResult hands Twitter results to it.
        twitterAuth = new TwitterLoginHelper();
        twitterAuth.login(this, authCallback);
    }

    /**
     * 启动分享
     */
    public final void startShare() {
        // Reads five optional extras. Empty or missing values are left out of the map, so a share
        // target sees a key only when it has a value.
        Intent share = getIntent();
        String shareTitle = share.getStringExtra("TITLE");
        String shareContent = share.getStringExtra("CONTENT_TEXT");
        String shareUrl = share.getStringExtra("CONTENT_LINK");
        String shareImgUrl = share.getStringExtra("CONTENT_IMG_WEB_URL");
        String sharePath = share.getStringExtra("CONTENT_IMG_LOCAL_URL");

        Map<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(sharePath)) {
            data.put("CONTENT_IMG_LOCAL_URL", sharePath);
        }
        if (!TextUtils.isEmpty(shareTitle)) {
            data.put("TITLE", shareTitle);
        }
        if (!TextUtils.isEmpty(shareContent)) {
            data.put("CONTENT_TEXT", shareContent);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            data.put("CONTENT_LINK", shareUrl);
        }
        if (!TextUtils.isEmpty(shareImgUrl)) {
            data.put("CONTENT_IMG_WEB_URL", shareImgUrl);
        }
        if (shareType == ShareAuthPlatformType.Twitter.getKey()) {
            //分享到推特
            startTwitterShare(data);
        } else if (shareType == ShareAuthPlatformType.Facebook.getKey()) {
            //分享到facebook
            startFacebookShare(data);
        } else {
            // Every other share goes through the delegate, with the platform looked up again from
            // shareType.
            shareManager.share(platformFromKey(shareType), data);
        }
    }

    /**
     * 启动Facebook分享
     */
    public final void startFacebookShare(Map<String, String> data) {
        // Facebook share reports straight to shareListener, while Twitter share reports through an
        // activity result.
        facebookAuth = new FacebookShareHelper();
        facebookAuth.init(this);
        facebookAuth.share(data, shareListener);
    }

    /**
     * 启动Twitter分享
     */
    public final void startTwitterShare(Map<String, String> data) {
        twitterAuth = new TwitterLoginHelper();
        // Request code 100 is what onActivityResult treats as a Twitter share result.
        twitterAuth.shareContent(this, data, 100);
    }

    /**
     * 显示加载弹窗
     */
    private void showLoadingDialog() {
        // Each call shows a new dialog. Cancelling it closes the whole page unless it is already
        // destroyed.
        BaseDialogFragment loadingDialog = LoadingDialogFragment.newInstance(null);
        loadingDialog.setCancelListener(new BaseDialogFragment.CancelListener() {
            @Override
            public void onCancel() {
                if (!destroyed)
                    finishActivity();
            }
        });
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialogFragment");
    }

    /**
     * Routes results in a fixed order: the Twitter helper if present, then Strava for 1111, then
     * the Facebook helper, then shareManager. For example, after a Twitter share, code 100 with
     * RESULT_OK leads through shareListener.onComplete to a SHARE_SUCCESS broadcast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (twitterAuth != null) {
            if (requestCode == 100) {
                //分享结果
                logger.error("onActivityResult == resultCode==" + resultCode);
                // Result codes other than RESULT_OK and RESULT_CANCELED are reported as error 101
                // with message "fail".
                if (Activity.RESULT_OK == resultCode) {
                    //ok
                    shareListener.onComplete();
                } else {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        shareListener.onComplete();
                    } else {
                        //无效
                        shareListener.onError(101, "fail");
                    }
                }
            } else {
                // Codes other than 100 are passed to the Twitter auth client only during
                // "login_auth", and only when they equal its own request code.
                if ("login_auth".equals(action)) {
                    //推特授权
                    if (twitterAuth.getAuthClient().getRequestCode() == requestCode) {
                        twitterAuth.getAuthClient().onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        } else if (1111 == requestCode) {
            if (stravaLogin != null) {
                // A missing result intent counts as a cancel.
                if (data != null) {
                    String code = data.getStringExtra("StravaLoginActivity.RESULT_CODE");
                    String error = data.getStringExtra("StravaLoginActivity.RESULT_ERROR");
                    String errorDescription = data.getStringExtra("StravaLoginActivity.RESULT_ERROR_DESCRIPTION");
                    // A returned code is exchanged by authenticate, which reports to authCallback.
                    // "access_denied" means the user declined. Anything else is a failure whose
                    // message joins error and description, for example "x" and "y" become "x: y".
                    if (!TextUtils.isEmpty(code)) {
                        stravaLogin.authenticate(code, authCallback);
                    } else if ("access_denied".equals(error)) {
                        authCallback.onAuthCancel();
                    } else {
                        if (!TextUtils.isEmpty(errorDescription)) {
                            error += ": " + errorDescription;
                        }
                        authCallback.onAuthFail(-1, error);
                    }
                } else {
                    authCallback.onAuthCancel();
                }
            }
        } else if (facebookAuth != null) {
            facebookAuth.onActivityResult(requestCode, resultCode, data);
        } else {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
        // The superclass receives every result after this class's own dispatch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every outcome path ends here. overridePendingTransition(0, 0) removes the closing animation
     * so the page vanishes without a visible transition.
     */
    public final void finishActivity() {
        logger.error("finish_----------");
        ThirdPlatformActivity.this.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Facebook 授权登录
     */
    public final void startFacebookLogin() {
        facebookAuth = new FacebookShareHelper();
        facebookAuth.init(this);
        // Facebook login results go to authCallback, which broadcasts openid and nickname.
        facebookAuth.login(null, authCallback);
    }

    /**
     * 解析授权返回的数据
     */
    public final void parseAuthParams(Map<String, String> data) {
        // A null or empty map is treated as a failed auth.
        if (null != data && data.size() > 0) {
            String res = "";
            // Logs only the key names; values are masked.
            for (String s : data.keySet()) {
                res += s + " : ***" + "\n";
            }
            logger.error("result ==" + res);
            // For each platform, only keys that are present overwrite the fields, and a null value
            // becomes "". Platforms with no branch here keep their current values.
            if (platformType == ShareAuthPlatformType.Wechat) {
                //微信有openid+unionid+access_token 等
                if (data.containsKey("openid")) {
                    openId = data.get("openid");
                    if (openId == null)
                        openId = "";
                }
                if (data.containsKey("unionid")) {
                    unionId = data.get("unionid");
                    if (unionId == null)
                        unionId = "";
                }
                if (data.containsKey("access_token")) {
                    accessToken = data.get("access_token");
                    if (accessToken == null)
                        accessToken = "";
                }
            } else if (platformType == ShareAuthPlatformType.Sina) {
                //微博授权成功再调用获取微博用户信息 profile
                if (data.containsKey("userName")) {
                    nickname = data.get("userName");
                    if (nickname == null) nickname = "";
                }
                if (data.containsKey("access_token")) {
                    accessToken = data.get("access_token");
                    if (accessToken == null)
                        accessToken = "";
                }
                if (data.containsKey("uid")) {
                    openId = data.get("uid");
                    if (openId == null)
                        openId = "";
                }
            } else if (platformType == ShareAuthPlatformType.QQ) {
                if (data.containsKey("openid")) {
                    openId = data.get("openid");
                    if (openId == null)
                        openId = "";
                }
                if (data.containsKey("unionid")) {
                    unionId = data.get("unionid");
                    if (unionId == null)
                        unionId = "";
                }
                if (data.containsKey("access_token")) {
                    accessToken = data.get("access_token");
                    if (accessToken == null)
                        accessToken = "";
                }
            }
            // Requests the user profile; authListener.onComplete later sends the success broadcast
            // and closes the page. If no wrapper is returned, the page closes without any
            // broadcast.
            platformAuth = UMShareAPIWrapper.get(ThirdPlatformActivity.this.getApplicationContext());
            if (platformAuth != null) {
                platformAuth.getPlatformInfo(this, platformType, authListener);
            } else {
                finishActivity();
            }
            logger.error("parseParams =access_token==" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        } else {
            Intent intent = new Intent("com.livallsports.AUTH_FAILED_ACTION");
            sendBroadcast(intent);
            finishActivity();
        }
    }

    public final void sendBroadcastWithPackage(Intent broadcast) {
        // Setting the package limits delivery to receivers inside this app.
        broadcast.setPackage(getPackageName());
        sendBroadcast(broadcast);
    }


    @Override
    public void onDestroy() {
        // Set before anything else so callbacks arriving during or after teardown return early.
        destroyed = true;
        super.onDestroy();
        // Drops any armed timeout so the handler does not act on a destroyed activity.
        handler.removeMessages(SHARE_TIME_OUT);
        twitterAuth = null;
        facebookAuth = null;
        // shareManager is null when initData closed the page for an empty action.
        if (shareManager != null) {
            shareManager.release();
        }
        if (shareManager != null) {
            shareManager.release();
        }
    }

    /**
     * A share that hands off to another app may never report back. When the user returns with
     * sharePending set, a three-second timeout is armed. For example, if the user returns at time
     * t and no result arrives by t+3000 ms, the handler closes the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        //分享后可能收不到回调，3秒后超时关闭页面
        if (sharePending) {
            // Clearing sharePending before posting ensures that repeated resumes arm only one
            // timeout, and none is armed while finishing.
            if (!isFinishing()) {
                sharePending = false;
                handler.sendEmptyMessageDelayed(SHARE_TIME_OUT, 3000);
            }
        }
    }
}
