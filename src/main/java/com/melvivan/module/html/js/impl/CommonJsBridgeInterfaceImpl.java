/*
 * Decodes JSON requests sent by page JavaScript and routes each one to an abstract handler that a
 * subclass supplies. Native code can then answer through a JavaScript callback. fromJs parses each
 * request on the WebView's UI thread and stores the method name, callback name and params in
 * fields. toJs later reads the stored callback name to build a javascript: URL, so a reply goes to
 * whichever callback the most recently parsed request named. Only cacheInvitation is handled here:
 * it keeps the invitation code for getInvitationCode.
 */
package com.melvivan.module.html.js.impl;

import android.text.TextUtils;
import android.webkit.WebView;

import com.melvivan.module.html.js.JsBridgeInterface;
import com.melvivan.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonJsBridgeInterfaceImpl implements JsBridgeInterface {
    private final LogUtils log = new LogUtils("CommonJsBridgeInterfaceImpl");
    private String call_method;
    /**
     * Raw params value as text, or null when the request had none; handlers that need fields parse
     * it themselves, as cacheInvitation does.
     */
    private String params;
    /**
     * Name of the JavaScript function that toJs calls. It is null when the latest request had no
     * callback_method, and then toJs does nothing.
     */
    private String callback;
    /**
     * Set only by a cacheInvitation request and kept until the next one; null before that.
     */
    private String invitationCode;

    public String getParams() {
        return params;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getCallback() {
        return callback;
    }

    @Override
    public void fromJs(WebView view, final String jsReq) {
        // view.post runs the parsing and dispatch on the WebView's UI thread, so the handlers and
        // the field updates happen there rather than on the calling thread.
        view.post(() -> {
            try {
                log.i("jsReq=" + jsReq);
                // Malformed jsReq throws JSONException here; the catch below logs it and no
                // handler runs.
                JSONObject jsonObject = new JSONObject(jsReq);
                // Unlike callback and params below, call_method is not cleared when the key is
                // absent, so it keeps the name from the previous request.
                if (jsonObject.has("call_method")) {
                    call_method = jsonObject.getString("call_method");
                }

                if (jsonObject.has("callback_method")) {
                    callback = jsonObject.getString("callback_method");
                } else {
                    callback = null;
                }

                if (jsonObject.has("params")) {
                    // getString returns a nested object or array as its JSON text, so params may
                    // hold JSON that a handler parses again.
                    params = jsonObject.getString("params");
                } else {
                    params = null;
                }

                // Each check below is a separate if, but call_method holds a single name, so at
                // most one handler runs per request; an unknown name runs none.
                if ("jumpApp".equals(call_method)) {
                    jumpApp(params);
                }

                if ("showTitle".equals(call_method)) {
                    log.i("showTitle==" + params);
                    showTitle();
                }

                if ("captchaCallback".equals(call_method)) {
                    log.i("captchaCallback==" + params);
                    captchaCallback(params);
                }

                if ("cacheInvitation".equals(call_method)) {
                    log.i("cacheInvitation==" + params);
                    // Empty or absent params skips caching and leaves the earlier code in place. A
                    // params object without an invitation key throws and is caught below. Example:
                    // params {"invitation":"X1"} stores X1.
                    if (!TextUtils.isEmpty(params)) {
                        JSONObject object = new JSONObject(params);
                        invitationCode = object.getString("invitation");
                    }
                }

                if ("getInvitation".equals(call_method)) {
                    log.i("getInvitation==" + params);
                    getInvitation();
                }

                if ("shareInvitationAction".equals(call_method)) {
                    log.i("shareInvitationAction==" + params);
                    shareInvitationAction();
                }

                if ("gotoRide".equals(call_method)) {
                    gotoRide(params);
                }

                if ("getUserInfo".equals(call_method)) {
                    getUserInfo();
                    log.i("getUserInfo--");
                }

                if ("wxpay".equals(call_method)) {
                    weChatPay(params);
                    log.i("wxpay--" + params);
                }

                if ("share".equals(call_method)) {
                    share(params);
                    log.i("share--" + params);
                }

                if ("openWebView".equals(call_method)) {
                    openWebView(params);
                    log.i("openWebView--" + params);
                }

                if ("closeWebView".equals(call_method)) {
                    closeWebView();
                    log.i("closeWebView");
                }

                if ("showToolsbar".equals(call_method)) {
                    showToolsbar();
                    log.i("showToolsbar");
                }

                if ("hideToolsbar".equals(call_method)) {
                    hideToolsbar();
                    log.i("hideToolsbar");
                }

                if ("getCadence".equals(call_method)) {
                    getCadence();
                    log.i("getCadence");
                }

                if ("countDown".equals(call_method)) {
                    countDown(params);
                    log.i("countDown--" + params);
                }

                if ("showShareBtn".equals(call_method)) {
                    showShareBtn(params);
                    log.i("showShareBtn--" + params);
                }

                if ("hideShareBtn".equals(call_method)) {
                    hideShareBtn();
                    log.i("hideShareBtn");
                }

                if ("backClickChange".equals(call_method)) {
                    backClickChange(params);
                    log.i("backClickChange--" + params);
                }

                if ("backClickRestore".equals(call_method)) {
                    backClickRestore();
                    log.i("backClickRestore");
                }

                if ("alipay".equals(call_method)) {
                    alipay(params);
                    log.i("alipay--" + params);
                }

                if ("showProgress".equals(call_method)) {
                    showProgress(params);
                    log.i("showProgress--" + params);
                }

                if ("hideProgress".equals(call_method)) {
                    hideProgress();
                    log.i("hideProgress");
                }

                if ("goRidingByRoadbook".equals(call_method)) {
                    goRidingByRoadbook(params);
                    log.i("goRidingByRoadbook");
                }

                if ("msgBox".equals(call_method)) {
                    msgBox(params);
                    log.i("msgBox");
                }

                if ("showMsg".equals(call_method)) {
                    showMsg(params);
                    log.i("showMsg");
                }
                if ("goLogin".equals(call_method)) {
                    goLogin();
                    log.i("goLogin");
                }

                if ("goFeedback".equals(call_method)) {
                    goFeedback();
                    log.i("goFeedback");
                }

                if ("addButton".equals(call_method)) {
                    addButton(params);
                    log.i("addButton");
                }

                if ("removeButton".equals(call_method)) {
                    removeButton(params);
                    log.i("removeButton");
                }


                if ("goTalk".equals(call_method)) {
                    goTalk(params);
                    log.i("goTalk");
                }

                if ("getGPS".equals(call_method)) {
                    getGPS();
                    log.i("getGPS----");
                }
                if ("phoneCall".equals(call_method)) {
                    phoneCall(params);
                    log.i("phoneCall--- params ===" + params);
                }
                if ("scan".equals(call_method)) {
                    log.i("scan -----");
                    scan();
                }
                if ("playVideo".equals(call_method)) {
                    log.i("playVideo -----");
                    playVideo(params);
                }

                if ("appOutsideJump".equals(call_method)) {
                    appOutsideJump(params);
                }
                if("downloadFile".equals(call_method)){
                    downloadFile(params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                log.i("catch--" + e.toString());
            }
        });
    }

    /**
     * Each handler below gets the params text exactly as fromJs extracted it, which may be null
     * when the request had no params key.
     */
    protected abstract void downloadFile(String params);

    protected abstract void appOutsideJump(String params);

    protected abstract void playVideo(String params);

    protected abstract void scan();

    protected abstract void phoneCall(String params);

    protected abstract void getGPS();

    /**
     * The default does nothing, so a subclass overrides it only if it handles captchaCallback;
     * every other handler is abstract.
     */
    protected void captchaCallback(String params) {
    }

    /**
     * js打开其它app
     */
    protected abstract void jumpApp(String params);

    protected abstract void gotoRide(String jsonData);

    protected abstract void getUserInfo();

    protected abstract void getInvitation();

    protected abstract void shareInvitationAction();

    public abstract void weChatPay(String weChatInfo);

    public abstract void share(String info);

    public abstract void openWebView(String url);

    public abstract void closeWebView();

    public abstract void showToolsbar();

    public abstract void hideToolsbar();

    public abstract void getCadence();

    public abstract void countDown(String params);

    public abstract void showShareBtn(String url);

    public abstract void hideShareBtn();

    public abstract void backClickChange(String params);

    public abstract void backClickRestore();

    public abstract void alipay(String params);

    public abstract void showProgress(String params);

    public abstract void hideProgress();

    public abstract void goRidingByRoadbook(String params);

    protected abstract void msgBox(String params);

    protected abstract void showMsg(String params);

    protected abstract void showTitle();

    protected abstract void goFeedback();

    protected abstract void goLogin();

    protected abstract void addButton(String params);

    protected abstract void removeButton(String params);

    protected abstract void goTalk(String params);

    /**
     * 有所js回调的，必须是在主线程中同步调用
     */
    public void toJs(final WebView view, final String nativeReq) {
        // Nothing is sent when there is no view or when the latest request gave no
        // callback_method.
        if (view == null || callback == null) {
            return;
        }
        log.d("toJs javascript:" + callback + "(" + nativeReq + ")");
        // nativeReq is pasted in as the argument text, so it must already be a valid JavaScript
        // expression. For callback onPay and nativeReq {"code":0}, the URL is
        // javascript:onPay({"code":0}). Posting queues the load on the UI thread.
        view.post(() -> view.loadUrl("javascript:" + callback + "(" + nativeReq + ")"));
    }

    /**
     * 有所js回调的，必须是在主线程中同步调用
     */
    public void toJs2(WebView view, String callback) {
        // Uses the callback passed in, not the stored field, and calls it with no arguments.
        // Unlike toJs, it loads the URL directly instead of posting it.
        if (view == null || callback == null) {
            return;
        }
        log.d("toJs2 javascript:" + callback + "()");
        view.loadUrl("javascript:" + callback + "()");
    }


}
