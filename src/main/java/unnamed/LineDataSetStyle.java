/*
 * Describes how a line-chart data set of Entry values is drawn. It covers per-index circle colors
 * and radius, dash effect, line mode, cubic intensity, fill formatter and color, line width, and
 * flags that enable each feature.
 */
package unnamed;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface LineDataSetStyle extends ChartDataSet<Entry> {
    int getCircleColor(int index);

    int getCircleColorCount();

    float getCircleRadius();

    DashPathEffect getDashPathEffect();

    LineDataSet.Mode getMode();

    float getCubicIntensity();

    FillFormatter getFillFormatter();

    int getFillColor();

    float getLineWidth();

    boolean isDashedLineEnabled();

    boolean isDrawCirclesEnabled();

    @Deprecated
    boolean isDrawCubicEnabled();

    boolean isDrawFilledEnabled();
}
