/*
 * Callback pair for drawing values at a canvas point and for drawing a highlighted entry.
 */
package unnamed;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

public interface ChartDrawListener {
    void drawValues(Canvas c, float x, float y);

    void drawHighlighted(Entry e, Highlight highlight);
}
