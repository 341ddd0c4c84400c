/*
 * Wraps the NIMClient SDK in one shared instance that configures the client, starts the SDK at
 * most once, reports connection status and logs in with an account and token. Configuration uses
 * either caller-supplied options or the fixed set built by getOptions. The volatile
 * isNimSDKInitialized flag is the only state, and initNimSDK and loginNim share it. Both of those
 * methods move SDK work onto the main thread through AppExecutor. Login results are forwarded to
 * an optional NimLoginCallback.
 */
package com.melvivan.nim;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.melvivan.application.ElnetroApp;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.utils.AppUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimHandle{

    /**
     * Becomes true as soon as initialization is requested, before NIMClient.initSDK runs. When
     * that call is posted to the main thread, the flag is already true while the SDK has not
     * started.
     */
    private volatile boolean isNimSDKInitialized;

    private NimHandle() {}

    /**
     * Holder is initialized by the JVM on the first call, so the instance is created lazily and
     * only once, without locking.
     */
    public static NimHandle getInstance() {
        return Holder.sInstance;
    }


    /**
     * 初始化nim的配置
     *
     * @param context      上下文
     */
    public void initNimConfig(Context context) {
        // Options come from getOptions, which reads ElnetroApp.sContext, so that context must
        // already be set.
        NIMClient.config(context, null, getOptions());
    }

    /**
     * 初始化nim的配置
     *
     * @param context      上下文
     * @param options      SDK配置
     */
    public void initNimConfig(Context context,SDKOptions options) {
        // The given options reach the SDK unchanged, and getOptions is not used on this path.
        NIMClient.config(context, null, options);
    }

    /**
     * 初始化nim的SDK
     */
    public void initNimSDK() {
        // The flag is set before the SDK call, so a repeat call does nothing, even one made before
        // a posted init has run. From a background thread the init is queued on the main executor,
        // and this method returns at once.
        if (!isNimSDKInitialized) {
            isNimSDKInitialized = true;
            if (!AppUtils.isMainThread()) {
                AppExecutor.getInstance().getMainThread().execute(NIMClient::initSDK);
            } else {
                NIMClient.initSDK();
            }
        }
    }

    /**
     * 判断nim的SDK是否初始化了
     *
     * @return true代表已经初始化，false代表没有初始化
     */
    public boolean isNimSDKInitialized() {
        return isNimSDKInitialized;
    }

    /**
     * 云信是否跟远端断开连接了
     *
     * @return true代表断开，false代表正常
     */
    public boolean nimNoLoginStatus() {
        StatusCode status = NIMClient.getStatus();
        // True for every status other than LOGINED and LOGINING. UNLOGIN and any other status
        // count as disconnected, while a login still in progress does not.
        return StatusCode.LOGINED != status && StatusCode.LOGINING != status;
    }

    /**
     * 是否需要云信的登出的操作
     */
    public boolean shouldLogoutNim(){
        StatusCode status = NIMClient.getStatus();
        // True for every status except UNLOGIN, so a login still in progress also calls for a
        // logout.
        return StatusCode.UNLOGIN != status;
    }

    /**
     * 获取Nim的登录信息
     *
     * @return 登录信息
     */
    private LoginInfo loginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        // Returns null when either stored value is null or empty, and builds a LoginInfo only when
        // both are present.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        }
        return null;
    }


    /**
     * 获取Nim的相关配置option
     *
     * @return SDK连接的所有配置
     */
    private SDKOptions getOptions() {
        SDKOptions options = new SDKOptions();

        //是否减少消息数
        options.reducedIM = true;
        //是否异步初始化
        options.asyncInitSDK = true;
        //key 是否预下载附件：false：下载原图和缩略图,true:只下载缩略图
        options.preloadAttach = false;
        //是否使用xlog打印日志
        options.useXLog = false;

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = Environment.getExternalStorageDirectory() + "/" + ElnetroApp.sContext.getPackageName() + "/nim";
        // The path joins the external storage root, the package name and "nim", for example
        // <external root>/<package>/nim.
        options.sdkStorageRootPath = sdkPath;
        //数据库加密key
        options.databaseEncryptKey = "DATABASE_ENCRYPT_KEY";
        // This later assignment wins, so the returned options carry preloadAttach = true.
        options.preloadAttach = true;
        return options;
    }


    /**
     * nim云信的登录
     *
     * @param account  账户
     * @param nimToken token
     */
    public void loginNim(String account, String nimToken, NimLoginCallback callback) {
        // Runs on the main thread so that a posted initSDK completes before login starts.
        if (!AppUtils.isMainThread()) {
            // Re-posts the same call with the same arguments and returns. The re-run on the main
            // thread passes the thread check and carries on below.
            AppExecutor.getInstance().getMainThread().execute(() -> loginNim(account, nimToken, callback));
            return;
        }
        //初始化SDK
        if (!isNimSDKInitialized()) {
            // Here initNimSDK is on the main thread, so it calls NIMClient.initSDK directly before
            // login is requested.
            initNimSDK();
        }
       try {
           // If getService or login throws, the exception is printed and passed to the callback.
           NIMClient.getService(AuthService.class).login(new LoginInfo(account, nimToken)).setCallback(new RequestCallback<LoginInfo>() {
               @Override
               public void onSuccess(LoginInfo loginInfo) {
                   // Each SDK outcome goes to the matching callback method. A null callback is
                   // allowed, and the result is then dropped.
                   if (callback != null)
                       callback.onSuccess();
               }

               @Override
               public void onFailed(int code) {
                   if (callback != null)
                       callback.onFail(code);
               }

               @Override
               public void onException(Throwable throwable) {
                   if (callback != null)
                       callback.onException(throwable);
               }
           });
       }catch (Exception e){
           // A thrown exception is reported through onException, the same method the SDK uses, so
           // callers handle both kinds of error alike.
           e.printStackTrace();
           if (callback != null)
               callback.onException(e);
       }
    }

    private static final class Holder {
        static final NimHandle sInstance = new NimHandle();
    }

    public interface NimLoginCallback {
        void onSuccess();

        void onFail(int code);

        void onException(Throwable throwable);
    }
}
