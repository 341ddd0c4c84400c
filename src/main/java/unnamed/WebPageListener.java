package unnamed;

import android.webkit.WebView;

/**
 * Called with the WebView and a string once a page has loaded.
 */
public interface WebPageListener {
    void onJsRequest(WebView webView, String jsRequest);
}
