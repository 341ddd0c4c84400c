/*
 * A FrameLayout that reshapes its measured size to a width/height aspect ratio according to
 * resizeMode. It measures normally first. If a positive ratio is set and the measured shape
 * differs from it by more than 1%, it changes one dimension and measures again with exact specs.
 * The setters request a new layout only when the value actually changes.
 */
package com.melvivan.module.community.view.playerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 视频长宽处理类
 */
public class AspectRatioVideoFrameLayout extends FrameLayout {

    /**
     * 播放长宽处理类型 自适应
     */
    public static final int RESIZE_MODE_FIT = 0;

    /**
     * 播放长宽处理类型 充满屏
     */
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;

    /**
     * 播放长宽处理类型
     */
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;

    /**
     * 播放长宽处理类型
     */
    public static final int RESIZE_MODE_FILL = 4;

    public int resizeMode = RESIZE_MODE_FIT;
    /**
     * The target width/height ratio. Zero or below, including the default, means no adjustment is
     * made.
     */
    public float aspectRatio;

    public AspectRatioVideoFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AspectRatioVideoFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取视频长宽处理类型
     */
    public int getResizeMode() {
        return resizeMode;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // No aspect ratio set, so return early.
        if (aspectRatio <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // Positive means the content is wider than the view. For example, 16:9 content (1.778) in
        // a 1080x1920 view (0.5625) gives 1.778/0.5625 - 1 = 2.16.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;

        if (Math.abs(aspectDeformation) <= 0.01f) {
            // We're within the allowed tolerance.
            return;
        }

        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                height = (int) (width / aspectRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                width = (int) (height * aspectRatio);
                break;
            case RESIZE_MODE_FIT:
                // Fit shrinks one side. In the example above the height becomes 1080/1.778 = 607,
                // giving 1080x607.
                if (aspectDeformation > 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
            // Ratio to fill,
            case RESIZE_MODE_FILL:
                // Fill grows the other side instead. In the same example the width becomes
                // 1920*1.778 = 3413, giving 3413x1920, which is larger than the view.
                if(aspectDeformation > 0) {
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }
                break;
            // Any other mode value keeps the first measured size, but that size is still
            // re-applied through the exact specs below.
            default:
                // Do nothing.
                break;
        }
        // Measuring again with EXACTLY specs makes the children measure against the adjusted size,
        // not the first pass.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 设置长宽比
     */
    public void setAspectRatio(float widthHeightRatio) {
        // Skipping equal values avoids a layout pass on every repeated video-size callback.
        if (aspectRatio != widthHeightRatio) {
            aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    /**
     * 设置播放长款显示类型
     */
    public void setResizeMode(int resizeMode) {
        // The new mode applies on the layout requested here.
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }
}
