/*
 * Frame layout that sizes itself to keep a width-to-height ratio, aspectRatio, which defaults to
 * 1. It either always fills the offered width or fits inside both the offered width and height.
 * focusFullWidth, read from XML, forces width-first sizing. setAspectRatio changes the ratio and
 * requests a new layout.
 */
package com.melvivan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melvivan.R;

public class MediaFrameLayout extends FrameLayout {
    public float aspectRatio = 1f;
    public boolean focusFullWidth;

    public MediaFrameLayout(Context context) {
        this(context, null);
    }

    public MediaFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MediaFrameLayout);
        try {
            focusFullWidth = array.getBoolean(R.styleable.MediaFrameLayout_focusFullWidth, false);
        } finally {
            array.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int maxWidth  = View.MeasureSpec.getSize(widthMeasureSpec);
        final int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        final int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int finalWidthMeasureSpec,finalHeightMeasureSpec;
        // Width-first applies when it is forced or when the height mode is UNSPECIFIED. For
        // example, width 1080 with ratio 16/9 gives height 1080/1.777… = 607.5, truncated to 607,
        // whatever height was offered.
        if(focusFullWidth || (mode != View.MeasureSpec.EXACTLY && mode!=View.MeasureSpec.AT_MOST)){
            finalWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY);
            finalHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (maxWidth / aspectRatio),View.MeasureSpec.EXACTLY);
        }else{
            // Otherwise the view fits inside both bounds. For 1080x500 at 16/9, the ratio height
            // 607.5 exceeds 500, so the height becomes 500 and the width 500*1.777… = 888.9,
            // truncated to 888.
            if(maxHeight < maxWidth/aspectRatio) {
                finalWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (maxHeight * aspectRatio), View.MeasureSpec.EXACTLY);
                finalHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
            }else{
                finalWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY);
                finalHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (maxWidth / aspectRatio),View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec);
    }

    public void setAspectRatio(float ratio) {
        // Zero and negative ratios are ignored, which also keeps the divisions in onMeasure away
        // from zero. An unchanged ratio skips the relayout.
        if (ratio > 0 && aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }
}
