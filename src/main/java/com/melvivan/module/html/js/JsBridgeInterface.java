/*
 * Two-way bridge: requests arriving from page JavaScript, and native replies sent back.
 */
package com.melvivan.module.html.js;

import android.webkit.WebView;

public interface JsBridgeInterface {
    void fromJs(final WebView view, final String jsReq);

    void toJs(final WebView view, final String nativeReq);
}
