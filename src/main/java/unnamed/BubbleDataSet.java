/*
 * Declares bubble data set queries for minimum size, maximum size and visibility.
 */
package unnamed;

import com.github.mikephil.charting.data.BubbleEntry;

public interface BubbleDataSet extends IBarLineDataSet<BubbleEntry> {
    float getMaxSize();

    float getMinSize();

    boolean isVisible();
}
