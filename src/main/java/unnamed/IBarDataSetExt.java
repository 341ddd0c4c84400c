/*
 * Bar data set contract adding stacking, highlight alpha, shadow colour and border width queries
 * to the bar-line set.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSetExt extends IBarLineDataSet<BarEntry> {

    boolean isStacked();      // 是否堆叠

    int getStackSize();

    String[] getStackLabels();

    int getHighLightAlpha();

    int getEntryIndexCount();

    int getBarShadowColor();

    float getBarBorderWidth();
}
