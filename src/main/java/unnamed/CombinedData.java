/*
 * Merges several chart data groups (line, bar, scatter, candle, bubble) into one. calcMinMax
 * recomputes each non-null group, collects its data sets into this object's list and widens the
 * shared x, y and per-axis bounds to cover every group. getAllData fixes the group order, and
 * getEntryForHighlight reads a highlight's data index against that order. The groups are public
 * fields, so after one changes, calcMinMax must run again for the merged sets and bounds to match.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends BarLineScatterCandleBubbleData<IBarLineDataSet<? extends Entry>> {
    public BarData barData;
    public LineData lineData;
    public PickerAdapter scatterData;
    public CandleData candleData;
    public BubbleData bubbleData;

    public PickerAdapter getScatterData() {
        return scatterData;
    }

    @Override
    public void calcMinMax() {

        // The combined list is rebuilt from scratch on every call, so sets from a group that was
        // set to null do not linger.
        if (this.dataSets == null) {
            this.dataSets = new ArrayList<>();
        }
        this.dataSets.clear();

        // Bounds start at the opposite extremes so the first group's values always replace them.
        // With no groups they stay at these sentinels; for example, yMax remains -Float.MAX_VALUE.
        this.yMax = -Float.MAX_VALUE;
        this.yMin = Float.MAX_VALUE;
        this.xMax = -Float.MAX_VALUE;
        this.xMin = Float.MAX_VALUE;

        this.leftAxisMax = -Float.MAX_VALUE;
        this.leftAxisMin = Float.MAX_VALUE;
        this.rightAxisMax = -Float.MAX_VALUE;
        this.rightAxisMin = Float.MAX_VALUE;

        List<BarLineScatterCandleBubbleData> allData = getAllData();

        for (ChartData data : allData) {
            // Each group must recompute its own bounds first, because the comparisons below read
            // them.
            data.calcMinMax();
            List<IBarLineDataSet<? extends Entry>> sets = data.getDataSets();
            this.dataSets.addAll(sets);
            if (data.getYMax() > this.yMax) {
                this.yMax = data.getYMax();
            }
            if (data.getYMin() < this.yMin){
                this.yMin = data.getYMin();
            }
            if (data.getXMax() > this.xMax){
                this.xMax = data.getXMax();
            }

            if (data.getXMin() < this.xMin){
                this.xMin = data.getXMin();
            }

            if (data.leftAxisMax > this.leftAxisMax){
                this.leftAxisMax = data.leftAxisMax;
            }
            if (data.leftAxisMin < this.leftAxisMin){
                this.leftAxisMin = data.leftAxisMin;
            }
            if (data.rightAxisMax > this.rightAxisMax){
                this.rightAxisMax = data.rightAxisMax;
            }
            if (data.rightAxisMin < this.rightAxisMin){
                this.rightAxisMin = data.rightAxisMin;
            }

        }

    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {

        List<BarLineScatterCandleBubbleData> datas = getAllData();

        // The data index counts only non-null groups in getAllData order. For example, with
        // lineData null, index 0 is barData.
        if (highlight.getDataIndex() >= datas.size())
            return null;

        ChartData data = datas.get(highlight.getDataIndex());

        if (highlight.getDataSetIndex() >= data.getDataSetCount())
            return null;

        // The value of the highlighted entry could be NaN - if we are not interested in highlighting a specific value.
        List<Entry> entries = data.getDataSetByIndex(highlight.getDataSetIndex()).getEntriesForXValue(highlight.getX());
        // A NaN y in the highlight matches the first entry at that x. Otherwise the entry's y must
        // be exactly equal.
        for (Entry entry : entries)
            if (entry.getY() == highlight.getY() || Float.isNaN(highlight.getY()))
                return entry;

        return null;
    }

    /**
     * Returns a new list on each call, in the order line, bar, scatter, candle, bubble, with null
     * groups skipped.
     */
    public List<BarLineScatterCandleBubbleData> getAllData() {
        List<BarLineScatterCandleBubbleData> data = new ArrayList<BarLineScatterCandleBubbleData>();
        if (this.lineData != null)
            data.add(this.lineData);
        if (this.barData != null)
            data.add(this.barData);
        if (this.scatterData != null)
            data.add(this.scatterData);
        if (this.candleData != null)
            data.add(this.candleData);
        if (this.bubbleData != null)
            data.add(this.bubbleData);

        return data;
    }

    public BarData getBarData() {
        return barData;
    }

    public BubbleData getBubbleData() {
        return bubbleData;
    }

    public CandleData getCandleData() {
        return candleData;
    }

    public LineData getLineData() {
        return lineData;
    }

}
