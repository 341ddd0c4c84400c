/*
 * Receives JSON requests from a WebView page and dispatches them to abstract actions that a
 * subclass implements; the subclass then replies through a JavaScript callback named in the
 * request. onJsRequest posts each raw request to the WebView's thread. There handleJsRequest
 * parses call_method, callback_method and params into fields and calls the matching action. These
 * fields are shared state: sendToJs later uses the callbackMethod left by the most recent request,
 * and getParams and getInvitation expose the last params and the cached invitation code.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsBridgeHandler implements WebPageListener {
    public final AppLogger logger = new AppLogger(JsBridgeHandler.class.getSimpleName());

    /**
     * Reset to null at the start of each request.
     */
    public String callMethod;
    /**
     * Not reset per request: when a request has no callback_method, the previous name stays and
     * sendToJs will call it.
     */
    public String callbackMethod;
    public String params;
    /**
     * Holds the code from the most recent cacheInvitation request with non-empty params, until
     * another such request overwrites it.
     */
    public String invitation;

    public final void handleJsRequest(String jsReq) {
        try {
            logger.info("jsReq=" + jsReq);

            // An unparseable string throws JSONException, which is caught at the bottom, so no
            // action runs.
            JSONObject json = new JSONObject(jsReq);
            callMethod = null;
            params = null;
            if (json.has("call_method")) {
                callMethod = json.getString("call_method");//通知方法名字
            }
            if (json.has("callback_method")) {
                callbackMethod = json.getString("callback_method");//回调方法名字
            }
            if (json.has("params")) {
                // getString turns a nested JSON object into its text, which is why cacheInvitation
                // parses params again as a JSONObject.
                params = json.getString("params");//参数
            }
            if ("openSystemBrowser".equals(callMethod)) {
                // This is the only branch that returns early. The other names are still tested one
                // after another, but string equality lets at most one of them match.
                openSystemBrowser(params);
                return;
            }
            if ("jumpApp".equals(callMethod)) {
                jumpApp(params);
            }
            if ("showTitle".equals(callMethod)) {
                logger.info("showTitle==" + params);
                showTitle();
            }
            if ("captchaCallback".equals(callMethod)) {
                logger.info("captchaCallback==" + params);
                onCaptchaCallback(params);
            }
            if ("cacheInvitation".equals(callMethod)) {
                logger.info("cacheInvitation==" + params);
                if (!TextUtils.isEmpty(params)) {
                    // params must be a JSON object with an invitation key; otherwise JSONException
                    // ends handling here and is logged below.
                    invitation = new JSONObject(params).getString("invitation");//缓存一份
                }
            }

            if ("getInvitation".equals(callMethod)) {//邀请码
                logger.info("getInvitation==" + params);
                // The page's getInvitation name maps to fetchInvitation.
                fetchInvitation();
            }
            if ("shareInvitationAction".equals(callMethod)) {//邀请码分享
                logger.info("shareInvitationAction==" + params);
                shareInvitationAction();
            }

            if ("gotoRide".equals(callMethod)) {//骑行消息
                gotoRide(params);
            }
            if ("getUserInfo".equals(callMethod)) {//获取用户信息
                getUserInfo();
                logger.info("getUserInfo--");
            }

            // The log comes after the call, so it is skipped if the action throws. Only
            // JSONException is caught, so any other exception leaves this method.
            if ("wxpay".equals(callMethod)) {//微信支付
                wxpay(params);
                logger.info("wxpay--" + params);
            }

            if ("share".equals(callMethod)) {//分享
                share(params);
                logger.info("share--" + params);
            }
            if ("openWebView".equals(callMethod)) {//打开一个新页面
                openWebView(params);
                logger.info("openWebView--" + params);
            }
            if ("closeWebView".equals(callMethod)) {//关闭当前页面
                closeWebView();
                logger.info("closeWebView");
            }

            if ("showToolsbar".equals(callMethod)) {//显示工具栏
                showToolsbar();
                logger.info("showToolsbar");
            }
            if ("hideToolsbar".equals(callMethod)) {//隐藏工具栏
                hideToolsbar();
                logger.info("hideToolsbar");
            }
            if ("getCadence".equals(callMethod)) {//获取踏频
                getCadence();
                logger.info("getCadence");
            }
            if ("countDown".equals(callMethod)) {//倒计时
                countDown(params);
                logger.info("countDown--" + params);
            }
            if ("showShareBtn".equals(callMethod)) {//显示分享按钮
                showShareBtn(params);
                logger.info("showShareBtn--" + params);
            }
            if ("hideShareBtn".equals(callMethod)) {//隐藏分享按钮
                hideShareBtn();
                logger.info("hideShareBtn");
            }
            if ("backClickChange".equals(callMethod)) {//触发返回消息
                backClickChange(params);
                logger.info("backClickChange--" + params);
            }
            if ("backClickRestore".equals(callMethod)) {//恢复返回事件
                backClickRestore();
                logger.info("backClickRestore");
            }
            if ("alipay".equals(callMethod)) {//支付宝支付
                alipay(params);
                logger.info("alipay--" + params);
            }
            if ("showProgress".equals(callMethod)) {//进度条
                showProgress(params);
                logger.info("showProgress--" + params);
            }
            if ("hideProgress".equals(callMethod)) {//隐藏进度条
                hideProgress();
                logger.info("hideProgress");
            }

            if ("goRidingByRoadbook".equals(callMethod)) {//通过路书开始骑行
                goRidingByRoadbook(params);
                logger.info("goRidingByRoadbook");
            }
            if ("msgBox".equals(callMethod)) {//弹提示框
                msgBox(params);
                logger.info("msgBox");
            }
            if ("showMsg".equals(callMethod)) {//显示消息
                showMsg(params);
                logger.info("showMsg");
            }
            if ("goLogin".equals(callMethod)) {//去登陆
                goLogin();
                logger.info("goLogin");
            }
            if ("goFeedback".equals(callMethod)) {//反馈页
                goFeedback();
                logger.info("goFeedback");
            }
            if ("addButton".equals(callMethod)) {//添加按钮
                addButton(params);
                logger.info("addButton");
            }
            if ("removeButton".equals(callMethod)) {//移除按钮
                removeButton(params);
                logger.info("removeButton");
            }
            if ("goTalk".equals(callMethod)) {//跳到话题页
                goTalk(params);
                logger.info("goTalk");
            }
            if ("getGPS".equals(callMethod)) {//获取当前位置
                // The page's getGPS name maps to requestGps.
                requestGps();
                logger.info("getGPS----");
            }

            if ("phoneCall".equals(callMethod)) {//拨打电话
                phoneCall(params);
                logger.info("phoneCall--- params" + " ===" + params);
            }

            if ("scan".equals(callMethod)) {//扫描
                logger.info("scan -----");
                scan();
            }

            if ("playVideo".equals(callMethod)) {//播放视频
                logger.info("playVideo -----");
                playVideo(params);
            }

            if ("appOutsideJump".equals(callMethod)) {//app外部跳转（跳转到其他app）
                appOutsideJump(params);
            }
            if ("downloadFile".equals(callMethod)){//下载文件
                downloadFile(params);
            }
        } catch (JSONException e) {
            // Parse failures are logged and swallowed, and the page gets no reply.
            e.printStackTrace();
            logger.info("catch--" + e.toString());
        }
    }

    public final void invokeJsCallback(WebView webView, String jsResp) {
        // jsResp is inserted as raw script text, so a string reply must carry its own quotes. For
        // example, callback cb with reply {"ok":1} loads javascript:cb({"ok":1}).
        webView.loadUrl("javascript:" + callbackMethod + "(" + jsResp + ")");
    }

    public void sendToJs(WebView webView, String jsResp) {
        // Does nothing until some request has supplied a callback name.
        if (webView != null && callbackMethod != null) {
            logger.debug("toJs javascript:" + callbackMethod + "(" + jsResp + ")");
            // Posting keeps loadUrl on the WebView's thread even when a reply is produced on
            // another thread.
            webView.post(() -> invokeJsCallback(webView, jsResp));
        }
    }

    /**
     * 调用js端的无参方法，js端没有回调
     */
    public void callJsFunction(WebView webView, String jsResp) {
        if (webView != null && jsResp != null) {
            logger.debug("toJs2 javascript:" + jsResp + "()");
            // Unlike sendToJs, this calls loadUrl directly, so the caller must already be on the
            // WebView's thread. jsResp is a function name here: refresh gives
            // javascript:refresh().
            webView.loadUrl("javascript:" + jsResp + "()");
        }
    }

    @Override
    public void onJsRequest(WebView webView, final String jsReq) {
        // Parsing and dispatch run on the WebView's thread, in the order requests are posted.
        webView.post(() -> handleJsRequest(jsReq));
    }

    /**
     * The only action with a default body, which is empty, so subclasses override it only if they
     * handle captchaCallback.
     */
    public void onCaptchaCallback(String captchaInfo) {
    }

    /**
     * Receives the raw params text as its url argument.
     */
    public abstract void openSystemBrowser(String url);

    public abstract void jumpApp(String url);

    public abstract void gotoRide(String params);

    public abstract void getUserInfo();

    public abstract void wxpay(String params);

    public abstract void share(String params);

    public abstract void openWebView(String params);

    public abstract void closeWebView();

    public abstract void showToolsbar();

    public abstract void getCadence();

    public abstract void countDown(String params);

    public abstract void hideToolsbar();

    public abstract void showShareBtn(String params);

    public abstract void hideShareBtn();

    public abstract void backClickChange(String params);

    public abstract void backClickRestore();

    public abstract void alipay(String params);

    public abstract void showProgress(String params);

    public abstract void hideProgress();

    public abstract void goRidingByRoadbook(String params);

    public abstract void addButton(String params);

    public abstract void removeButton(String params);

    public abstract void msgBox(String params);

    /**
     * Gets no arguments even though the request may carry params; those stay readable through
     * getParams.
     */
    public abstract void showTitle();

    public abstract void fetchInvitation();

    public abstract void shareInvitationAction();

    public abstract void showMsg(String params);

    public abstract void goLogin();

    public abstract void goFeedback();

    public abstract void goTalk(String params);

    public abstract void requestGps();

    public abstract void phoneCall(String params);

    public abstract void scan();

    public abstract void appOutsideJump(String params);

    public abstract void playVideo(String params);

    public abstract void downloadFile(String params);

    public String getCallbackMethod() {
        return callbackMethod;
    }

    public String getInvitation() {
        return invitation;
    }

    public String getParams() {
        return params;
    }
}
