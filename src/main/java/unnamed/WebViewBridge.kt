/*
 * Exposes close and setTitle to page JavaScript through @JavascriptInterface, passing each call to
 * a constructor callback; the title may be null.
 */
package unnamed

import android.webkit.JavascriptInterface

internal class WebViewBridge(
    private val onClose: () -> Unit,
    private val onTitleChanged: (String?) -> Unit
) {

    @JavascriptInterface
    fun close() {
        onClose()
    }

    @JavascriptInterface
    fun setTitle(title: String?) {
        onTitleChanged(title)
    }
}
