/*
 * Transparent overlay that draws a list of gradient-coloured path segments with a round 5dp
 * stroke. It can also draw a head bitmap centred on a point recorded from the last segment.
 * Callers fill the public segments list and set showHead, and draw builds a fresh shader for each
 * segment on every pass. Setting stopped, through stop, release or detaching, cuts the segment
 * loop short. interceptTouch makes the view consume every touch event.
 */
package com.melvivan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvivan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.GradientPathSegment;

/**
 * 地图路线图层
 */

public class MapOverlayView extends View {

    public Paint paint;

    public final List<GradientPathSegment> segments = new ArrayList<>();

    public Bitmap headBitmap;
    public float[] headPosition;
    public boolean showHead;
    public int headRadius;
    public boolean interceptTouch;

    public boolean stopped;

    public MapOverlayView(Context context) {
        this(context, null);
    }

    public MapOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(AndroidUtils.dpToPxInt(getContext(), 5));
        headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.head);
        headPosition = new float[2];
        // Half the bitmap width. draw subtracts it from both coordinates, so the bitmap's top-left
        // corner sits that far left of and above the recorded point.
        headRadius = headBitmap.getWidth() / 2;
    }

    public void stop() {
        stopped = true;
    }

    /** Stops drawing and drops the segments and the head bitmap; the view draws nothing after this. */
    public void release() {
        stopped = true;
        showHead = false;
        segments.clear();
        if (headBitmap != null) {
            headBitmap.recycle();
            headBitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.save();
        // The size is read once before the loop, and the loop breaks as soon as stopped is true.
        // headPosition changes only when the last index is reached, so an empty list or an early
        // stop keeps the previous head point.
        final int size = segments.size();
        for (int i = 0; i < size; i++) {
            if (stopped) break;
            final GradientPathSegment segment = segments.get(i);
            // The segment's values are passed as LinearGradient's start point, end point and two
            // colours, with CLAMP extending the end colours beyond the ends.
            paint.setShader(new LinearGradient(segment.f, segment.g, segment.b,
                    segment.c, segment.e, segment.a, Shader.TileMode.CLAMP));
            canvas.drawPath(segment.d, paint);
            if (i == size - 1) {
                // 记录最后一段的终点，作为头像位置
                headPosition[0] = segment.b;
                headPosition[1] = segment.c;
            }
        }
        if (showHead) {
            // The head is drawn with the stroke paint, which still holds the last segment's
            // shader. release clears showHead when it nulls headBitmap, so this branch is skipped
            // afterwards unless showHead is set again.
            canvas.drawBitmap(headBitmap, headPosition[0] - headRadius, headPosition[1] - headRadius, paint);
        }
        canvas.restore();
    }

    @Override
    public void onDetachedFromWindow() {
        stopped = true;
        // Clears the segments so a reattached view starts with none. stopped stays true, so draw
        // skips every segment until it is reset.
        segments.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptTouch) {
            // Returning true claims the whole gesture, so touches do not pass through to views
            // underneath.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
