/*
 * Wraps a WebView that fills the layout and, in horizontal style, a progress bar added after it so
 * it lies over the WebView's top edge. The style and the bar height come from XML attributes, and
 * the one-argument constructor keeps the horizontal style and the default height. This class only
 * creates the bar at 0 of 100; callers advance it through getProgressBar_.
 */
package com.melvivan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melvivan.R;

public class WebViewWithProgress extends RelativeLayout {
    public Context context = null;
    public WebView webView = null;
    public ProgressBar progressBar = null;
    public RelativeLayout circleProgressContainer = null;
    /**
     * Used as raw pixels, because getDimensionPixelSize returns its default value unchanged.
     */
    public static int DEFAULT_BAR_HEIGHT = 4;
    /**
     * Stored as an enum ordinal and compared with ordinals.
     */
    public int progressStyle = ProgressStyle.Horizontal.ordinal();
    public int barHeight = DEFAULT_BAR_HEIGHT;

    public ProgressBar getProgressBar_() {
        return progressBar;
    }

    public RelativeLayout getProgressBar_circle() {
        return circleProgressContainer;
    }

    public int getProgressStyle() {
        return progressStyle;
    }

    public enum ProgressStyle {
        Horizontal,
        Circle
    }

    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WebViewWithProgress);
        // The attributes must be read before initViews, because the views it builds depend on
        // them.
        progressStyle = typedArray.getInt(R.styleable.WebViewWithProgress_progressStyle, ProgressStyle.Horizontal.ordinal());
        barHeight = typedArray.getDimensionPixelSize(R.styleable.WebViewWithProgress_barHeight, DEFAULT_BAR_HEIGHT);
        typedArray.recycle();
        initViews();
    }

    public WebViewWithProgress(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        webView = new WebView(context) {

            @Override
            public void setOverScrollMode(int mode) {
                try {
                    super.setOverScrollMode(mode);
                } catch (Throwable throwable) {
                    if (throwable.getCause() == null) {
                        throwable.toString();
                    } else {
                        throwable.getCause().toString();
                    }
                    String errorString = Log.getStackTraceString(throwable);
                    if (errorString.contains("android.content.pm.PackageManager$NameNotFoundException")
                            || errorString.contains("java.lang.RuntimeException: Cannot load WebView")
                            || errorString.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                        throwable.printStackTrace();
                        return;
                    } else {
                        throw throwable;
                    }
                }
            }
        };
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (progressStyle == ProgressStyle.Horizontal.ordinal()) {
            // Inflated with no parent, so the XML layout params are dropped; addView supplies the
            // full width and barHeight. Circle style adds no bar.
            progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progress_horizontal, null);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            addView(progressBar, LayoutParams.MATCH_PARENT, barHeight);
        }
    }

    public WebView getWebView() {
        return webView;
    }

}
