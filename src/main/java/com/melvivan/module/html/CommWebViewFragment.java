package com.melvivan.module.html;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * The app's plain web page: loads the "url" argument and tells its listener the page title and
 * when a page has finished loading.
 */
public class CommWebViewFragment extends WebViewFragment {
    private CommWebViewListener listener;

    public static CommWebViewFragment newInstance(Bundle args) {
        CommWebViewFragment fragment = new CommWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CommWebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPageName() {
        return "comm_webview_page";
    }

    @Override
    public String getTargetUrl() {
        return getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public void onUrlLoaded() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void setTitle(String title) {
        if (listener != null) {
            listener.onUrlLoaded(title);
        }
    }

    /** Runs a script in the loaded page. */
    public void runScript(String script) {
        WebView webView = getWebView2();
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    public interface CommWebViewListener {
        /** The page's title. */
        void onUrlLoaded(String title);

        /** A page has finished loading. */
        void onFinished();
    }
}
