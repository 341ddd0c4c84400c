/*
 * Draws four thin rounded bars whose heights jump to random values every 300 ms while playing, as
 * a playing indicator. onSizeChanged lays the bars out from the view size. A single
 * BarJumpRunnable posted to the view's handler randomises their tops and reposts itself.
 * playingState is set through setPlaying but is acted on only in onAttachedToWindow, which starts,
 * stops or reposts the runnable. In state 3 a jump happens only when all four bars are flat.
 */
package com.melvivan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.melvivan.R;

import java.util.Random;

import unnamed.AndroidUtils;

public class MusicPlayingView extends View {

    /**
     * 唯一动画Runnable
     */
    public BarJumpRunnable animRunnable;
    /**
     * 随机range
     */
    public int randomRange;

    /**
     * The view's height in pixels, which is the bars' bottom edge. A bar whose top equals it has
     * zero height.
     */
    public int baseline;

    /**
     * 状态：1 暂停，2 播放，3 恢复
     */
    public int playingState = 1;

    /**
     * 线画笔
     */
    public Paint paint;
    /**
     * 线条
     */
    public Path path;

    public RectF bar1,bar2,bar3,bar4;
    /**
     * 随机数
     */
    public Random random;

    /**
     * 避免重复开启动画
     */
    public boolean started;
    /**
     * 是否已经脱离窗口
     */
    public boolean detached;

    public MusicPlayingView(Context context) {
        this(context, null);
    }

    public MusicPlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(R.color.blue_046be1));
        animRunnable = new BarJumpRunnable();
        random = new Random();
        path = new Path();
    }

    /**
     * Flattens all bars back to the baseline and asks for a redraw. It is skipped before the first
     * size change, because the bars are created there.
     */
    public final void resetBars(){
        if(bar1 != null){
            bar1.top = baseline;
            bar2.top = baseline;
            bar3.top = baseline;
            bar4.top = baseline;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 开启动画
     */
    public final void startAnimation() {
        // getHandler returns null while the view is not attached, so nothing is posted then.
        if (getHandler() != null)
            getHandler().post(animRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        switch (playingState) {
            case 2: // 播放
                if (!started) {
                    startAnimation();
                    started = true;
                } else {
                    // Once started, only a view returning from detachment has its runnable
                    // reposted. removeCallbacks runs first, so at most one copy stays queued.
                    if (detached && getHandler() != null) {
                        getHandler().removeCallbacks(animRunnable);
                        getHandler().post(animRunnable);
                    }
                }
                break;
            case 1: // 暂停
                // Pausing acts only on a started animation: it flattens the bars and drops any
                // pending jump.
                if (started) {
                    started = false;
                    if (getHandler() != null){
                        resetBars();
                        getHandler().removeCallbacks(animRunnable);
                    }
                }
                break;
            case 3: // 恢复
                // Resume reposts the runnable. In state 3, run only jumps when all bars are flat
                // and does not reschedule itself.
                if (getHandler() != null) {
                    getHandler().removeCallbacks(animRunnable);
                    getHandler().post(animRunnable);
                }
                break;
        }
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        path.reset();
        float radius = 1.5f;
        path.addRoundRect(bar1,radius,radius, Path.Direction.CW);
        path.addRoundRect(bar2,radius,radius, Path.Direction.CW);
        path.addRoundRect(bar3,radius,radius, Path.Direction.CW);
        path.addRoundRect(bar4,radius,radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        baseline = h;
        int stepX = AndroidUtils.dpToPxInt(getContext(),1);
        // padding is the step between the bars' left edges, computed with integer division. For
        // example, w=30 with 1dp=3px gives (30-12)/3 = 6, so the bars span 0–3, 6–9, 12–15 and
        // 18–21.
        int padding = Math.round((w-stepX*4)/3);
        // Random tops fall in [0, h - h/4), so every bar stays taller than a quarter of h. For
        // example, h=40 gives range 30, tops 0..29 and heights 11..40.
        randomRange = Math.round(h - h/4);
        bar1 = new RectF();
        bar1.left = 0;
        bar1.top = h;
        bar1.right = stepX;
        bar1.bottom = h;

        bar2 = new RectF();
        bar2.left = bar1.left + padding;
        bar2.top = h;
        bar2.right = bar1.right + padding;
        bar2.bottom = h;

        bar3 = new RectF();
        bar3.left = bar2.left + padding;
        bar3.top = h;
        bar3.right = bar2.right + padding;
        bar3.bottom = h;

        bar4 = new RectF();
        bar4.left = bar3.left + padding;
        bar4.top = h;
        bar4.right = bar3.right + padding;
        bar4.bottom = h;
    }

    public void setPlaying(int playState) {
        this.playingState = playState;
    }

    public final class BarJumpRunnable implements Runnable {
        @Override
        public void run() {
            if (getHandler() != null) {
                // In any state other than 3, or in state 3 with all bars flat, new random tops are
                // picked. Only state 2 reposts after 300 ms, so in the other states each post
                // gives at most one jump.
                if (playingState != 3 ||
                        (bar1.top == baseline && bar2.top == baseline
                        && bar3.top == baseline && bar4.top == baseline)) {
                    // 随机bar位置
                    bar1.top = random.nextInt(randomRange);
                    bar2.top = random.nextInt(randomRange);
                    bar3.top = random.nextInt(randomRange);
                    bar4.top = random.nextInt(randomRange);
                    ViewCompat.postInvalidateOnAnimation(MusicPlayingView.this);
                    // 播放状态下继续通知Handler动画
                    if (playingState == 2)
                        getHandler().postDelayed(animRunnable, 300);
                }
            }
        }
    }
}
