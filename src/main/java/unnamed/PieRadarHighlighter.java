package unnamed;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.PieRadarChartBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a touch point into a highlight; subclasses pick the entry once a valid index is known.
 */
public abstract class PieRadarHighlighter<T extends PieRadarChartBase> implements IHighlighter {

    /**
     * the chart this highlighter works on
     */
    public T chart;

    public List<Highlight> highlights = new ArrayList<>();

    public PieRadarHighlighter(T chart) {
        this.chart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {

        // Compared with the chart radius below; a touch beyond the radius gives null before any
        // angle is computed.
        float touchDistanceToCenter = chart.z(x, y);

        // check if a slice was touched
        if (touchDistanceToCenter > chart.getRadius()) {

            // if no slice was touched, highlight nothing
            return null;

        } else {

            float angle = chart.A(x, y);

            // Only pie charts rescale the angle by the animator value; radar charts use it as
            // returned.
            if (chart instanceof PieChart) {
                angle /= chart.getAnimator().b();
            }

            int index = chart.B(angle);

            // check if the index could be found
            if (index < 0 || index >= chart.getData().n().K0()) {
                return null;
            } else {
                // Reached only with index at least 0 and below the bound, so subclasses need no
                // range check.
                return getClosestHighlight(index, x, y);
            }
        }
    }

    /**
     * @param index the index to search for
     * @param x     the touch-position on the x-axis
     * @param y     the touch-position on the y-axis
     */
    public abstract Highlight getClosestHighlight(int index, float x, float y);
}
