package unnamed;

import android.webkit.WebView;

/**
 * Called with the WebView and a request that the page's JavaScript sends.
 */
public interface WebPageListener {
    void onJsRequest(WebView webView, String jsRequest);
}
