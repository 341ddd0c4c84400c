/*
 * When run, passes the LoopView's selected index, read through LoopView.getSelectedIndex, to the
 * view's listener; the listener must be set before this runs.
 */
package unnamed;

import com.melvivan.widget.loopview.LoopView;

public final class LoopViewSelectTask implements Runnable {
    public final LoopView view;

    public LoopViewSelectTask(LoopView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        OnItemSelectedListener listener = this.view.listener;
        int selectedIndex = LoopView.getSelectedIndex(this.view);
        LoopView loopView = this.view;
        loopView.items.get(LoopView.getSelectedIndex(loopView));
        listener.onItemSelected(selectedIndex);
    }
}
