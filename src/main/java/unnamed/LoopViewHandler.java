package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvivan.widget.loopview.LoopView;

/**
 * The wheel's main-thread messages from its timer tasks: 1000 redraws, 2000 (a fling has stopped)
 * snaps to the nearest item, 3000 (the snap has ended) reports the selected item.
 */
public final class LoopViewHandler extends Handler {
    public final LoopView loopView;

    public LoopViewHandler(LoopView loopView) {
        super(Looper.getMainLooper());
        this.loopView = loopView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            loopView.invalidate();
        } else if (msg.what == 2000) {
            LoopView.scrollToNearestItem(loopView);
        } else if (msg.what == 3000) {
            loopView.notifySelectedItem();
        }
    }
}
