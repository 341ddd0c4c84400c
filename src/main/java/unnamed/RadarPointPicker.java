/*
 * Chooses a radar chart highlight for a touch. getEntriesAt builds one vh2 per data set at the
 * given slice index, positioned by value, animation phase and rotation. b then returns the entry
 * whose j() value is closest to the touch's distance from the center divided by the chart factor.
 */
package unnamed;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.List;

public class RadarPointPicker extends aa4<RadarChart> {

    public RadarPointPicker(RadarChart chart) {
        super(chart);
    }

    /**
     * Picks the entry at the given index whose distance from the center is closest to the touch point.
     */
    @Override
    public vh2 b(int index, float x, float y) {
        List<vh2> highlights = getEntriesAt(index);
        float distanceToCenter = a.z(x, y) / a.getFactor();
        vh2 closest = null;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < highlights.size(); i++) {
            vh2 high = highlights.get(i);

            float cdistance = Math.abs(high.j() - distanceToCenter);
            // Only a strictly smaller distance replaces the current pick, so a tie keeps the
            // earlier data set.
            if (cdistance < distance) {
                closest = high;
                distance = cdistance;
            }
        }
        return closest;
    }

    public List<vh2> getEntriesAt(int index) {
        b.clear();
        float phaseX = a.getAnimator().a();
        float phaseY = a.getAnimator().b();
        float sliceangle = a.getSliceAngle();
        float factor = a.getFactor();
        Point2D pOut = Point2D.getInstance(0f, 0f);
        for (int j = 0; j < a.getData().h(); j++) {
            kk2 dataSet = a.getData().g(j);
            dn e = dataSet.h(index);
            float yVal = e.c();
            // Example: value 50 with chart minimum 0, factor 2 and phaseY 1 places the point 100
            // units from the center.
            float distance = (yVal - a.getYChartMin()) * factor * phaseY;
            Point2D center = a.getCenterOffsets();
            AndroidVersionUtils.getPosition(center, distance, index * sliceangle *
                    phaseX + a.getRotationAngle(), pOut);
            b.add(new vh2(index, e.c(), pOut.x,
                    pOut.y, j, dataSet.i0()));
        }
        return b;
    }
}
