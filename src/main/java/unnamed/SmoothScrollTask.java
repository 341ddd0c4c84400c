/*
 * Runs a fling animation for LoopView on a Timer. Each tick turns the current velocity into a
 * pixel step, subtracts it from scrollOffset, and asks the view's handler to redraw with
 * MSG_SCROLL. Speed then moves 20 toward zero. When looping is off, the offset is clamped to the
 * first and last items. Once speed is 20 or less, the task cancels its timer and sends MSG_FLING.
 */
package unnamed;

import com.melvivan.widget.loopview.LoopView;

import java.util.Timer;
import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
    public final LoopView loopView;
    public final Timer timer;
    public final float initialVelocity;
    // sentinel: velocity has not been taken from initialVelocity yet
    public float velocity = 2.147484E09F;

    public SmoothScrollTask(LoopView owner, float initialVelocity, Timer timer) {
        this.loopView = owner;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (velocity == 2.147484E09F) {
            // Caps the starting speed at ±2000 while keeping its sign.
            if (Math.abs(initialVelocity) > 2000.0F) {
                velocity = initialVelocity > 0.0F ? 2000.0F : -2000.0F;
            } else {
                velocity = initialVelocity;
            }
        }
        // Stopping at 20 or less also stops a clamped fling: the ±40 set at a bound drops to ±20
        // on the same tick.
        if (Math.abs(velocity) >= 0.0F && Math.abs(this.velocity) <= 20.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(MSG_FLING);
        } else {
            // Example: velocity 2000 gives a step of 2000 × 10 / 1000 = 20 pixels.
            int dy = (int) ((velocity * 10.0F) / 1000.0F);
            LoopView loopView = this.loopView;
            loopView.scrollOffset -= dy;
            if (!loopView.loopEnabled) {
                float itemHeight = this.loopView.lineSpacingMultiplier * this.loopView.maxItemHeight;
                // Example: initialPosition 3, itemHeight 50 and 10 items give minY = -150 and maxY
                // = (10 - 1 - 3) × 50 = 300.
                int minY = (int) (((float) (-this.loopView.initialPosition)) * itemHeight);
                if (loopView.scrollOffset <= minY) {
                    // Hitting a bound sets speed to 40 (or -40), and the decay below brings it to
                    // ±20, so the next tick ends the fling.
                    velocity = 40.0F;
                    this.loopView.scrollOffset = minY;
                } else {
                    int maxY = (int) (((float) (this.loopView.items.size() - 1 - this.loopView.initialPosition)) * itemHeight);
                    if (loopView.scrollOffset >= maxY) {
                        this.loopView.scrollOffset = maxY;
                        velocity = -40.0F;
                    }
                }
            }

            if (velocity < 0.0F) {
                velocity += 20.0F;
            } else {
                velocity -= 20.0F;
            }

            loopView.handler.sendEmptyMessage(MSG_SCROLL);
        }
    }

    /**
     * The codes that loopView.handler receives for a scroll step and for the end of the fling.
     */
    private static final int MSG_SCROLL = 1000;
    private static final int MSG_FLING = 2000;
}
