/*
 * Turns a touch position into a bar-chart highlight with the screen axes exchanged. getHighlight
 * converts the touch with x and y swapped, finds the closest data set entry, and defers to the
 * stacked lookup for stacked sets. getHighlightsAtXValue builds one highlight per entry sharing an
 * x value, falling back to the closest x value when none match exactly. Distance between points is
 * measured on the vertical screen axis only.
 */
package unnamed;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class BarHighlighter extends ChartHighlighterBase {

    public BarHighlighter(ChartProvider chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        BarChartData barData = chart.getBarData();

        // The touch is passed as (y, x), and pos.y rather than pos.x is then used as the entry x
        // value.
        PointD pos = getValuesForTouch(y, x);

        Highlight high = getHighlightForX((float) pos.y, y, x);
        if (high == null) {
            return null;
        }

        IBarDataSetExt set = (IBarDataSetExt) barData.getDataSetByIndex(high.getDataSetIndex());

        if (set.isStacked()) {
            return getStackedHighlight(
                    high,
                    set,
                    (float) pos.y,
                    (float) pos.x);
        }

        // Returns the pooled point to its pool now that its values have been read.
        PointD.recycleInstance(pos);

        return high;
    }

    @Override
    public List<Highlight> getHighlightsAtXValue(IDataSet set, int dataSetIndex, float xVal, DataSet.Rounding rounding) {
        List<Highlight> highlights = new ArrayList();
        List entries = set.getEntriesForXValue(xVal);

        if (entries.size() == 0) {
            // Try to find closest x-value and take all entries for that x-value
            final Entry closest = set.getEntryForXValue(xVal, Float.NaN, rounding);

            if (closest != null) {
                entries = set.getEntriesForXValue(closest.f());
            }
        }

        // Still nothing: the result is an empty list, not null.
        if (entries.size() == 0) {
            return highlights;
        }

        for (Entry e : (List<Entry>) entries) {
            PointD pixels = chart.getTransformer(set.getAxisDependency()).getPixelForValues(e.c(), e.f());

            Highlight highlight = new Highlight(e.f(), e.c(),
                    (float) pixels.x, (float) pixels.y, dataSetIndex, set.getAxisDependency());
            highlights.add(highlight);
        }

        return highlights;
    }

    @Override
    public float getDistance(float x1, float y1, float x2, float y2) {
        // Only the vertical gap counts: points at screen y 100 and 130 are 30 apart whatever their
        // x.
        return Math.abs(y1 - y2);
    }

}
