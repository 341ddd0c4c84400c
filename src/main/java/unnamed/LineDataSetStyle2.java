/*
 * Style settings for a line chart data set: dashed or solid, line width, dash pattern and area
 * fill.
 */
package unnamed;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface LineDataSetStyle2 <T extends Entry> extends IBarLineDataSet<T> {
    boolean isDashedLine();
    /**
     * 虚线和非虚线都有一个宽度
     */
    float getLineWidth();
    DashPathEffect getDashPathEffect();

    boolean isDrawFilledEnabled();
}
