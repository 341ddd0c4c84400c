package unnamed;

import com.melvivan.widget.loopview.LoopView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs once per timer tick after a touch ends: moves the wheel a tenth of the way (at least one
 * pixel) to the nearest item boundary, then reports the selection once it is there.
 */
public final class SnapScrollTask extends TimerTask {
    public final LoopView loopView;
    public final int offset;
    public final Timer timer;
    // Pixels still to move; Integer.MAX_VALUE until the first run works them out from offset.
    public int remaining = Integer.MAX_VALUE;

    public SnapScrollTask(LoopView loopView, int offset, Timer timer) {
        this.loopView = loopView;
        this.offset = offset;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (remaining == Integer.MAX_VALUE) {
            // Past half a row the wheel goes on to the next boundary, otherwise it goes back.
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxItemHeight;
            if (Math.abs(offset) > itemHeight / 2) {
                remaining = (int) (offset < 0 ? -itemHeight - offset : itemHeight - offset);
            } else {
                remaining = -offset;
            }
        }
        if (remaining == 0) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(3000);
            return;
        }
        int step = (int) (remaining * 0.1F);
        if (step == 0) {
            step = remaining < 0 ? -1 : 1;
        }
        loopView.scrollOffset += step;
        remaining -= step;
        loopView.handler.sendEmptyMessage(1000);
    }
}
