/*
 * Finds the chart entry to highlight for a touch. getHighlight converts the touch pixel to chart
 * values with the left-axis transformer and keeps only the x value. getHighlightsForX then
 * gathers, from each highlight-enabled data set, the entries at or nearest that x together with
 * their pixel positions. getNearestHighlight picks the axis whose entries sit vertically closest
 * to the touch. It returns the entry on that axis nearest in straight-line pixel distance, within
 * the chart's maximum highlight distance, or null. The highlights field is the working list reused
 * by every lookup.
 */
package unnamed;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class ChartHighlighter<T extends ChartDataProvider> implements Highlighter {

    /**
     * 实例
     */
    public T chart;

    /**
     * 存储当前X轴的位置所对应的自定义高亮对象
     */
    public List<Highlight> highlights = new ArrayList<>();

    public ChartHighlighter(T chart) {
        this.chart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        PointD pos = getValueByTouchPoint(x, y);
        float xPos = (float) pos.x;
        // The x value is copied out before pos is passed to recycle, and pos is not read
        // afterward.
        PointD.recycle(pos);
        return getNearestHighlight(xPos, x, y);
    }


    /**
     * 获取用于定位竖线位置和刻度线位置等计算的坐标值
     */
    public PointD getValueByTouchPoint(float x, float y) {
        return chart.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y);
    }

    /**
     * 构建highlight 对象列表
     *
     * @param set          数据集对象
     * @param dataIndex    当前数据集的序号
     * @param xVal         XY轴坐标点中的X
     * @param rounding     舍入方式
     */
    public List<Highlight> buildHighlights(IDataSet set, int dataIndex, float xVal, DataSet.Rounding rounding) {
        List<Highlight> highlights = new ArrayList<>();
        List<Entry> entries = set.getEntriesForXValue(xVal);
        // With no entry exactly at xVal, the entry chosen under the rounding rule supplies a new x
        // and every entry at that x is taken, e.g. if xVal 2.4 resolves to an entry at x 2, all
        // entries at x 2 are returned.
        if (entries.size() == 0) {
            //当前X没有精确匹配的值
            Entry entry = set.getEntryForXValue(xVal, Float.NaN, rounding);
            if (entry != null) {
                entries = set.getEntriesForXValue(entry.getX());
            }
        }
        if (entries.size() == 0) {
            return highlights;
        }
        for (Entry e : entries) {
            //算出对应的X、Y轴上的像素值
            PointD pixels = chart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            highlights.add(new Highlight(e.getX(), e.getY(), (float) pixels.x, (float) pixels.y, dataIndex, set.getAxisDependency()));
        }
        return highlights;
    }

    public Highlight getClosestHighlight(List<Highlight> closestValues, float x, float y, YAxis.AxisDependency axis, float minSelectionDistance) {
        Highlight closest = null;
        // Starting from minSelectionDistance means only entries strictly closer than it qualify,
        // so null comes back when none does; a null axis accepts entries of either axis.
        float distance = minSelectionDistance;
        for (int i = 0; i < closestValues.size(); i++) {
            Highlight high = closestValues.get(i);
            if (axis == null || high.getAxis() == axis) {
                float cDistance = getDistance(x, y, high.getXPx(), high.getYPx());
                if (cDistance < distance) {
                    closest = high;
                    distance = cDistance;
                }
            }
        }
        return closest;
    }

    /**
     * 返回现数据的 BarLine 对象
     */
    public jm getChartData() {
        return chart.getData();
    }

    public float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /**
     * 获取X轴相应点position的最接近的高亮对象
     */
    public Highlight getNearestHighlight(float xVal, float x, float y) {
        List<Highlight> closestValues = getHighlightsForX(xVal, x, y);
        if (closestValues.isEmpty()) return null;
        float leftDist = getMinDistance(closestValues, y, YAxis.AxisDependency.LEFT);
        float rightDist = getMinDistance(closestValues, y, YAxis.AxisDependency.RIGHT);
        // Each side's score is its smallest vertical gap to the touch, Float.MAX_VALUE if it has
        // no entries; a tie goes to RIGHT.
        YAxis.AxisDependency axis = leftDist < rightDist
                ? YAxis.AxisDependency.LEFT
                : YAxis.AxisDependency.RIGHT;
        float minDist = chart.getMaxHighlightDistance();
        return getClosestHighlight(closestValues, x, y, axis, minDist);
    }

    public float getHighlightY(Highlight highlight) {
        return highlight.getYPx();
    }

    public List<Highlight> getHighlightsForX(float xVal, float x, float y) {
        // The shared highlights list is cleared and refilled, so a list returned by an earlier
        // call changes too.
        highlights.clear();
        i70 chartData = getChartData();
        if (null == chartData) {
            return highlights;
        }
        int dataSetCount = chartData.h();
        for (int i = 0; i < dataSetCount; i++) {
            IDataSet set = chartData.g(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            highlights.addAll(buildHighlights(set, i, xVal, DataSet.Rounding.CLOSEST));
        }
        return highlights;
    }

    public float getMinDistance(List<Highlight> closestValues, float y, YAxis.AxisDependency axis) {
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < closestValues.size(); i++) {
            Highlight high = closestValues.get(i);
            if (high.getAxis() == axis) {
                float tempDistance = Math.abs(getHighlightY(high) - y);
                if (tempDistance < distance) {
                    distance = tempDistance;
                }
            }
        }

        return distance;
    }
}
