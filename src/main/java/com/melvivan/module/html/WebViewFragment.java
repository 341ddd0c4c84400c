/*
 * Hosts a WebView inside a fragment; subclasses supply the target URL, a hook for finished loads
 * and a title sink. initData configures settings, installs a page client and a chrome client,
 * appends an app tag to the user agent, then loads the target URL, or offers a retry dialog when
 * offline. The page client records the current URL and earlier URLs for reloading, clears history
 * when a short link reaches its real page, and shows a retry dialog on main-page failures for a
 * few fixed policy pages. Page scripts reach a "jsBridge" object that forwards Base64 requests to
 * a listener and can reload from the failure page. File chooser results return through
 * onActivityResult under request code 1, and a stored timestamp read in beforeInit decides whether
 * onDestroy clears the web cache.
 */
package com.melvivan.module.html;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.widget.WebViewWithProgress;

import java.util.HashMap;
import java.util.Map;

import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.DialogHelper;
import unnamed.PreferenceUtils;
import com.melvivan.utils.NetUtils;
import unnamed.UrlUtils;
import unnamed.WebPageListener;

public abstract class WebViewFragment extends BaseFragment{
    private AppLogger logger = new AppLogger("WebViewFragment");
    private WebView webView;
    private WebViewWithProgress progressWebView;
    private ProgressBar progressBar;
    private int progressStyle;
    /**
     * Chooser callbacks, single-Uri and multi-Uri; each is answered once in onActivityResult and
     * then set to null so the page is not called back twice.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Last URL started while loadRetryCount was still zero, excluding both fallback pages; the
     * bridge reload prefers it over getTargetUrl.
     */
    private String reloadUrl;
    /**
     * True from onPageFinished until the next page start or any error; a bridge reload from the
     * failure page requires it.
     */
    private boolean pageLoaded = false;
    private String currentUrl;
    /**
     * Index 0 is the loading page and index 1 the failure page; set in beforeInit and read by both
     * clients and the bridge, so beforeInit must run before any page loads.
     */
    private String[] fallbackUrls;
    /**
     * Stays 0 until the loading page is first seen; once it becomes 1, onPageStarted no longer
     * updates reloadUrl.
     */
    private int loadRetryCount;
    /**
     * Set after the short-link history clear, so that clear happens at most once per fragment.
     */
    private boolean shortLinkRedirected;
    private String pageTitle;
    private WebPageListener jsHandler;
    private boolean needsCacheClear;
    /**
     * Stops retry dialogs from stacking; reset on every page start and when the user taps retry.
     */
    private boolean retryDialogShown;

    public abstract String getTargetUrl();

    public abstract void onUrlLoaded();

    public abstract void setTitle(String title);

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the one openFileChooser uses, is handled here.
        if (requestCode != 1 ) {
            return;
        }
        if (uploadMessage == null && uploadMessageArray == null) {
            return;
        }
        // A cancelled or empty result becomes null, which still has to be passed on so the page is
        // not left waiting.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        // The array callback takes priority; handleFileChooserResult checks the request code again
        // and answers it.
        if (uploadMessageArray != null) {
            handleFileChooserResult(requestCode,resultCode,data);
        }else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    public void goBackIfPossible(){
        if(webView != null){
            webView.goBack();
        }
    }


    @Override
    public void onDestroy() {
        // Assumes initData has run, since progressWebView is used before any null check.
        progressWebView.removeView(webView);
        if (webView != null) {
            // Clears the cache only when checkCachePeriod flagged the period as elapsed; this goes
            // through the WebView, so it must come before destroy.
            if(needsCacheClear){
                clearWebCache();
            }
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
        progressBar = null;
        super.onDestroy();
        System.gc();
    }

    @Override
    public void beforeInit() {
        // onPageStarted and reloadOnBridgeRequest depend on this order: loading page first,
        // failure page second.
        fallbackUrls = new String[]{"file:///android_asset/webview/loading.html","file:///android_asset/webview/load_fail.html"};
        checkCachePeriod();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void initData() {
        progressWebView = customFindViewById(R.id.webview_with_progress);
        webView = progressWebView.getWebView();
        progressBar = progressWebView.getProgressBar_();
        // The widget's scroll bar style value serves as the progress style and is compared with
        // the Horizontal ordinal in updateProgress.
        progressStyle = progressWebView.getScrollBarStyle();

        configureWebView();

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        String userAgent = webView.getSettings().getUserAgentString();
        String riding = "CycleHelmet 3.24.01";
        String smart_riding = "SmartRiding 3.24.01";
        // Adds one of two app tags after the default agent, depending on AppConfig.isSmart4u; for
        // example "<default agent> SmartRiding 3.24.01".
        String webViewUserAgent = AppConfig.isSmart4u?userAgent + " " + smart_riding : userAgent + " " + riding;
        Log.d("UserAgentString",webViewUserAgent+"");
        webView.getSettings().setUserAgentString(webViewUserAgent);
        // Only the fixed policy pages get a white background; they are also the only pages that
        // can show the retry dialog.
        if(isKnownPolicyUrl()){
            webView.setBackgroundColor(Color.WHITE);
        }
        // When offline at start nothing is loaded, and the retry dialog appears only for a known
        // policy URL.
        if (NetUtils.isNetworkAvailable(ElnetroApp.context)) {
            webView.loadUrl(getTargetUrl());
        } else {
            showRetryDialog();
        }
    }

    public boolean canWebViewGoBack(){
        return webView != null && webView.canGoBack();
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        // Page scripts see this object as jsBridge and can call only its @JavascriptInterface
        // methods.
        webView.addJavascriptInterface(new JsBridge(requireContext()), "jsBridge");

        webView.setNetworkAvailable(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // A target URL containing "captcha" skips the cache so every load fetches a fresh page.
        if(getTargetUrl() != null && getTargetUrl().contains("captcha")){
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }else{
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }



    public String getCurrentUrl() {
        return currentUrl;
    }


    public WebView getWebView2() {
        return webView;
    }

    public void setJsHandler(WebPageListener jsHandler) {
        this.jsHandler = jsHandler;
    }


    private class PageClient extends WebViewClient {

        /**
         * Runs one second after the failure page finishes, so Back does not return to the failed
         * page; returns early if onDestroy has already released the WebView.
         */
        private void clearHistoryDelayed() {
            logger.debug("onPageFinished : clearHistory");
            if (webView == null) {
                return;
            }
            webView.clearHistory();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Before the first hop from the loading page: seeing that page loads the target URL
            // once and bumps the counter, which ends all tracking here; any other non-failure URL
            // is stored as reloadUrl.
            if (loadRetryCount == 0) {
                if (fallbackUrls[0].equals(url)) {
                    webView.loadUrl(getTargetUrl());
                    loadRetryCount++;
                } else if (!fallbackUrls[1].equals(url)) {
                    reloadUrl = url;
                }
            }
            // Each page start clears the loaded flag and the dialog guard, so a new failure can
            // show a fresh dialog.
            pageLoaded = false;
            retryDialogShown = false;
            logger.debug("onPageStarted : " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            logger.debug("onPageFinished : " + url);
            logger.error("onPageFinished : " + view.getTitle());
            // Skipped once onDestroy has set webView to null.
            if (webView != null) {
                Map<String,Object> params = new HashMap<>();
                params.put("url",url);
                trackEvent("webview_load_finish",params);
                currentUrl = url;
                pageLoaded = true;
                // The subclass hook runs with currentUrl and pageLoaded already updated and before
                // handleRedirect.
                onUrlLoaded();
                handleRedirect(url);
                // Reaching the failure page schedules the history clear after 1000 ms.
                if(fallbackUrls[1].equals(url)){
                    webView.postDelayed(this::clearHistoryDelayed,1000);
                }

            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            pageLoaded = false;
            logger.debug("onReceivedSslError : " + error);
            if(error!= null && TextUtils.equals(error.getUrl(),getTargetUrl())) {
                showRetryDialog();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageLoaded = false;
            Map<String,Object> params = new HashMap<>();
            params.put("error_code",errorCode);
            params.put("description",description);
            params.put("failing_url",failingUrl);
            trackEvent("webview_load_error",params);
            logger.error("onReceivedError errorCode==: " + errorCode + "; description==" + description + ": failingUrl==" + failingUrl);
            // Errors on sub-resources or redirected URLs are only logged and tracked; only an
            // exact match with getTargetUrl prompts a retry.
            if(TextUtils.equals(failingUrl,getTargetUrl())) {
                showRetryDialog();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            pageLoaded = false;
            if (errorResponse != null) {
                logger.debug("onReceivedHttpError : " + errorResponse.getReasonPhrase());
            }
            logger.debug("onReceivedHttpError : " + request+",errorResponse:"+errorResponse);
            // Any HTTP error on the main frame triggers the dialog whatever its URL; errors on
            // sub-resources only clear pageLoaded.
            if(request.isForMainFrame()){
               showRetryDialog();
            }

        }


    }

    private class ChromeClient extends WebChromeClient {

        /**
         * Request code 1 must match the check in onActivityResult; the chooser accepts any MIME
         * type.
         */
        protected void openFileChooser() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            logger.error("onProgressChanged" + newProgress);
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides in every style; lower values show only in the Horizontal style.
            updateProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            trackEvent("webview_open_file_chooser");
            // Returning true takes ownership of the callback, which handleFileChooserResult later
            // answers, with null on cancel.
            uploadMessageArray = callback;
            openFileChooser();
            return true;
        }


    }

    private class JsBridge {
        private Context appContext;

        JsBridge(Context context) {
            // Keeps the application context, used only for the network check in
            // reloadOnBridgeRequest.
            this.appContext = context.getApplicationContext();
        }

        @JavascriptInterface
        public void ask(String question) {
            if(isAskBlocked()){
                return;
            }
            // The argument is Base64 text; the decoded bytes become a String in the platform
            // default charset and go to jsHandler together with the WebView. This runs on the
            // bridge thread, not the main thread.
            byte[] bytes = Base64.decode(question, Base64.DEFAULT);
            String content = new String(bytes);
            logger.debug("ask : " + content);
            if (jsHandler != null) {
                jsHandler.onJsRequest(webView, content);
            }
        }

        @JavascriptInterface
        public void getData(String question) {
            System.out.println(question);
            logger.debug("getData : " + question);
        }


        @JavascriptInterface
        public void reload() {
            logger.debug("reload : " + reloadUrl);
            if(isReloadBlocked()){
                return ;
            }
            // Bridge calls arrive off the main thread, so the WebView work is posted to it.
            webView.post(()-> reloadOnBridgeRequest());
        }
        private void reloadOnBridgeRequest() {
            // Reloads only while the failure page is fully shown and the network is up, using
            // reloadUrl if one was recorded and the target URL otherwise.
            if (pageLoaded && fallbackUrls[1].equals(webView.getUrl())) {
                if (NetUtils.isNetworkAvailable(appContext)) {
                    if (TextUtils.isEmpty(reloadUrl)) {
                        webView.loadUrl(getTargetUrl());
                    } else {
                        webView.loadUrl(reloadUrl);
                    }

                }
            }
        }
    }

    /**
     * 处理短链页面跳转至真实页面时，清除历史记录
     */
    private void handleRedirect(String currentUrl) {
        // Runs at most once, and does nothing when the WebView or the URL is missing.
        if(shortLinkRedirected || webView == null|| TextUtils.isEmpty(currentUrl)) return;
        String targetUrl = getTargetUrl();
        if(TextUtils.isEmpty(targetUrl)) return;
        boolean isShort = UrlUtils.isShortLink(targetUrl);
        boolean currentShort = UrlUtils.isShortLink(currentUrl);
        // A short-link target that finishes on a non-short URL, other than file: or javascript:
        // pages such as the fallbacks, means the redirect is done; the clear is posted so it runs
        // after this callback.
        if (isShort && !currentShort && !currentUrl.startsWith("file://") && !currentUrl.startsWith("javascript:")) {
            shortLinkRedirected = true;
            webView.post(this::clearHistoryAfterRedirect);
        }
    }
    private void clearHistoryAfterRedirect() {
        if(webView != null){
            logger.debug("clearHistory after short-link redirect");
            webView.clearHistory();
        }
    }


    /**
     * 处理FileChooser的结果
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // A null uris array tells the page the pick was cancelled.
        if (requestCode != 1|| uploadMessageArray == null) return;
        Uri[] uris = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // Multiple picks arrive as ClipData, one Uri per item.
            if (clipData != null) {
                uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    uris[i] = item.getUri();
                }
            }
            // A data string replaces the ClipData array, so ClipData with 3 items plus a data
            // string yields an array of length 1.
            if (dataString != null)
                uris = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageArray.onReceiveValue(uris);
        // Set to null so the next onShowFileChooser starts fresh.
        uploadMessageArray = null;
    }

    /**
     * 检查缓存时间戳，距上次记录超过两小时则标记在销毁时清除缓存
     */
    private void checkCachePeriod() {
        // Times are in seconds. The first run stores the current time and leaves the flag false;
        // later runs set the flag once 7200 seconds have passed and restart the period. Example:
        // stored 1000 and now 8200 gives a difference of 7200, so the flag is set and 8200 is
        // stored.
        needsCacheClear = false;
        long previousTimestamp = PreferenceUtils.getLong(ElnetroApp.context,"key_cache_period",0);
        long currentTimestamp = System.currentTimeMillis()/1000;
        if(previousTimestamp != 0 && currentTimestamp -previousTimestamp >= 2 * 60 *60){
            needsCacheClear = true;
        }

        if(previousTimestamp == 0 || needsCacheClear){
            PreferenceUtils.putLong(ElnetroApp.context,"key_cache_period",currentTimestamp);
        }
    }

    /**
     * 清除webview缓存
     */
    private void clearWebCache() {
        if(webView != null){
            // Passing true also removes disk-cached files, not only the in-memory cache.
            webView.clearCache(true);
        }
    }


    private void showRetryDialog(){
        Activity activity = getActivity();
        // Shown only for the known policy URLs, once until the guard is reset, and only while the
        // activity is alive.
        if(!isKnownPolicyUrl() || retryDialogShown|| activity == null  || activity.isFinishing() || activity.isDestroyed() ) return;
        retryDialogShown = true;
        // Hides the progress bar so it does not stay visible behind the dialog.
        updateProgress(100);
        // Cancel only dismisses; retry reloads the target URL.
        DialogHelper.showConfirmDialog(activity,getString(R.string.download_fail), getString(R.string.cancel),
                (dialog, which) ->dialog.dismiss(),
                getString(R.string.elnetro_retry),
                (dialog, which) ->retryLoad(dialog,which)
        );

    }

    private void retryLoad(DialogInterface dialog,int which) {
        dialog.dismiss();
        if (webView != null) {
            // The guard is reset before loading so a repeat failure can prompt again.
            retryDialogShown = false;
            webView.loadUrl(getTargetUrl());
        }
    }


    /**
     * 处理webview 显示进度
     */
    private void updateProgress(int newProgress) {
        if (newProgress == 100) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else if (progressStyle == WebViewWithProgress.ProgressStyle.Horizontal.ordinal()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Exact string match against four fixed URLs, so any added query string or different scheme
     * fails the check.
     */
    private boolean isKnownPolicyUrl(){
        String url = getTargetUrl();
        return "https://resources.example/app/privacy_policy/app_cn.html".equals(url)
                || "https://resources.example/html/introduction.html".equals(url)
                || "https://resources.example/html/helmet_privacy_policy_cn.html".equals(url)
                || "https://resources.example/html/helmet_privacy_policy_en.html".equals(url);
    }

    /**
     * 是否阻止 bridge 调用：Fragment 已销毁时阻止。
     */
    private boolean isAskBlocked() {
        return isDestroyed;
    }

    /**
     * The reload path uses the same isDestroyed test as ask.
     */
    private boolean isReloadBlocked() {
        return isDestroyed;
    }

}
