package com.melvivan.module.riding.presenter;

import com.melvivan.entities.DBGPSBean;
import com.melvivan.model.RecordPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackPointFilter {

    /**
     * Reduces Points with Douglas-Peucker and returns the kept points in track order. Points must
     * not be empty. When speedList is given, one speed per kept point is appended to it, read from
     * gpsList at the same index, so gpsList must line up with Points.
     */
    public static List<RecordPoint> douglasPeuckerReduction(List<RecordPoint> Points, double Tolerance, ArrayList<DBGPSBean> gpsList, List<Float> speedList, boolean isMile) {
        int firstPoint = 0;
        int lastPoint = Points.size() - 1;
        List<Integer> pointIndexsToKeep = new ArrayList<>();

        //Add the first and last index to the keepers
        pointIndexsToKeep.add(firstPoint);
        // This is added before the trim below, so the original last point is always in the result.
        pointIndexsToKeep.add(lastPoint);

        //The first and the last point cannot be the same
        while (lastPoint > firstPoint && Points.get(firstPoint).equals(Points.get(lastPoint))) {
            lastPoint--;
        }

        DouglasPeuckerReduction(Points, firstPoint, lastPoint, Tolerance, pointIndexsToKeep);

        // Indices arrive in recursion order, and sorting restores track order.
        Collections.sort(pointIndexsToKeep, (o1, o2) -> o1 - o2);
        List<RecordPoint> returnPoints = new ArrayList<>();
        if (speedList != null) {
            for (int index : pointIndexsToKeep) {
                returnPoints.add(Points.get(index));
                float speed = gpsList.get(index).speed;
                if (isMile) {
                    // Kilometre-to-mile factor: 10 becomes about 6.21.
                    speed = (float) (speed * 0.6213712);
                }
                speedList.add(speed);
            }
        } else {
            for (int index : pointIndexsToKeep) {
                returnPoints.add(Points.get(index));
            }
        }
        return returnPoints;
    }

    /**
     * Douglas-Peucker algorithm.
     *
     * @param Points             All points
     * @param FirstPoint         Index of first point
     * @param LastPoint          Index of last point
     * @param Tolerance          Tolerance
     * @param pointIndexsToKeep List of indices of already found points
     */
    private static void DouglasPeuckerReduction(List<RecordPoint> Points, int FirstPoint, int LastPoint, double Tolerance, List<Integer> pointIndexsToKeep) {

        double maxDistance = 0;
        int indexFarthest = 0;

        // FirstPoint lies on the baseline and scores 0, so it is never picked. indexFarthest stays
        // 0 when no point is off the line, and the check below then stops the recursion even for a
        // tolerance below 0.
        for (int index = FirstPoint; index < LastPoint; index++) {
            double distance = PerpendicularDistance(Points.get(FirstPoint), Points.get(LastPoint), Points.get(index));
            if (distance > maxDistance) {
                maxDistance = distance;
                indexFarthest = index;
            }
        }

        if (maxDistance > Tolerance && indexFarthest != 0) {
            //Add the largest point that exceeds the tolerance
            pointIndexsToKeep.add(indexFarthest);
            DouglasPeuckerReduction(Points, FirstPoint, indexFarthest, Tolerance, pointIndexsToKeep);
            DouglasPeuckerReduction(Points, indexFarthest, LastPoint, Tolerance, pointIndexsToKeep);
        }
    }

    /**
     * The distance of a point from a line made from point1 and point2.
     *
     * @param pt1 Point1
     * @param pt2 Point2
     * @param p   Point
     * @return The distance
     */
    private static double PerpendicularDistance(RecordPoint pt1, RecordPoint pt2, RecordPoint p) {
        // Height is twice the triangle area divided by the base. Lat and lon are treated as plane
        // coordinates, so the result is in degrees. For example, with ends (0,0) and (0,4) and
        // point (3,2), the area is 6, the base is 4 and the height is 3.
        double area = Math.abs(.5 * (pt1.getLat() * pt2.getLon() + pt2.getLat() * p.getLon() + p.getLat() * pt1.getLon() - pt2.getLat() * pt1.getLon() - p.getLat() * pt2.getLon() - pt1.getLat() * p.getLon()));
        double bottom = Math.sqrt(Math.pow(pt1.getLat() - pt2.getLat(), 2) + Math.pow(pt1.getLon() - pt2.getLon(), 2));
        double height = area / bottom * 2;
        return height;
    }
}
