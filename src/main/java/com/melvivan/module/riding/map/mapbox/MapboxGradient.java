/*
 * Turns recorded track points and their speeds into coordinates for drawing a line, plus colour
 * stops for its gradient. Each stop is placed at the cumulative distance fraction along the track.
 * Its colour comes from the speed at that index, with hue falling from 100 at 0 speed to 0 at 50
 * or above. The speed and coordinate lists may differ in length; stops are only made where a
 * following coordinate exists.
 */
package com.melvivan.module.riding.map.mapbox;

import com.melvivan.entities.Gps;
import com.melvivan.map.LatLng;
import com.melvivan.map.mapbox.StopColorValue;
import com.melvivan.model.RecordPoint;
import com.melvivan.module.riding.share.TrackInfoManager;
import com.melvivan.utils.ColorUtil;
import com.melvivan.utils.JavaUtils;
import com.melvivan.utils.PositionUtil;

import java.util.ArrayList;
import java.util.List;

public class MapboxGradient {

    public static final class MapBoxTrackData {
        List<LatLng> routeCoordinates;
        List<StopColorValue> gradientColor;
    }

    /**
     * The returned coordinates and stops are built independently from the same point list.
     */
    public static MapBoxTrackData handle(List<RecordPoint> coords, List<Float> speed) {
        MapBoxTrackData d = new MapBoxTrackData();
        d.routeCoordinates = convertCoordinates(coords);
        d.gradientColor = generateGradientColor(coords,speed);
        return d;
    }

    private static List<StopColorValue> generateGradientColor(List<RecordPoint> coords, List<Float> speed) {
        List<StopColorValue> lists = new ArrayList<>();
        int speedSize = speed.size();
        int coordSize = coords.size();
        int lastCoordIndex = coordSize - 1;
        double totalDis = calculateTotalDis(coords);
        float currentDisProportion = 0f;
        float currentColorProportion = 0f;
        for (int i = 0; i < speedSize; i++) {
            float val = speed.get(i);

            // A speed of 25 gives hue (1 − 0.5) × 100 = 50. Speeds of 50 or more are pinned to hue
            // 0. The colour is computed before the skip check below, so skipped indices still
            // compute one.
            int[] rgb = ColorUtil.hsb2rgb(val < 50f ? (1 - (val / 50f)) * 100f : 0f, 1f, 1f);

            // This skips the last coordinate, which has no following segment, and any speeds
            // beyond the coordinates.
            if (i > lastCoordIndex || (i + 1) > lastCoordIndex) continue;

            RecordPoint coord0 = coords.get(i);
            RecordPoint coord1 = coords.get(i + 1);
            //计算里程占比
            currentDisProportion += JavaUtils.calculateLineDistance(
                    coord1.getLat(),
                    coord1.getLon(),
                    coord0.getLat(), coord0.getLon());

            // If every point coincides, the total is 0 and this becomes NaN. The comparison below
            // then fails, so no stops are added.
            float currentDisProportionF = (float) (currentDisProportion / totalDis);
            //之前的值我们给舍弃掉，不做一个有效值判断
            if (currentColorProportion < currentDisProportionF) {
                //颜色值
                lists.add(new StopColorValue(currentDisProportionF, rgb[0], rgb[1], rgb[2]));
                // Stops must strictly increase, so zero-length segments add nothing. Example:
                // segments of 100, 0 and 300 m give stops at 0.25 and 1.0 only.
                currentColorProportion = currentDisProportionF;
            }
        }
        return lists;
    }

    private static double calculateTotalDis(List<RecordPoint> track) {
        int coordSize = track.size();
        int lastCoordIndex = coordSize - 1;
        double totalDis = 0;
        for (int i = 0; i < coordSize; i++) {
            // Only the last index is skipped, so this sums the distance between each pair of
            // neighbouring points.
            if (i > lastCoordIndex || (i + 1) > lastCoordIndex) continue;
            RecordPoint coord0 = track.get(i);
            RecordPoint coord1 = track.get(i + 1);
            //计算距离
            totalDis += JavaUtils.calculateLineDistance(coord1.getLat(), coord1.getLon(), coord0.getLat(), coord0.getLon());
        }
        return  totalDis;
    }

    private static List<LatLng> convertCoordinates(List<RecordPoint> coord) {
        List<LatLng> lists = new ArrayList<>(coord.size());
        for (RecordPoint coordinate : coord) {
            // The position type is read once per point rather than once for the whole list.
            if (TrackInfoManager.getInstance().getPosType() == 0) {
                // 坐标是GCJ-02，地图需要WGS-84坐标，因此在此做转换
                Gps q = PositionUtil.gcj_To_Gps84(coordinate.getLat(), coordinate.getLon());
                lists.add(new LatLng(q.getWgLat(), q.getWgLon()));
                // The Gps result is recycled only after its latitude and longitude have been
                // copied out.
                q.recycle();
            } else {
                lists.add(new LatLng(coordinate.getLat(), coordinate.getLon()));
            }
        }
        return lists;
    }
}
