/*
 * Thins a recorded GPS track by recursive split-at-farthest-point simplification. simplifyTrack
 * seeds the kept indices with the first and last points. simplifyRange then adds each point whose
 * distance from the current chord exceeds the threshold and recurses on both halves. The sorted
 * indices select the kept points and, optionally, their matching speeds.
 */
package unnamed;

import com.melvivan.entities.DBGPSBean;
import com.melvivan.model.RecordPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 轨迹优化
 */

public class TrackSimplifier {
    /**
     * 递归计算求取最小误差的值和误差点
     *
     * @param list 待求算的一个点集
     * @param s    list集合的开始下标
     * @param e    list集合的结束下标
     */
    public static void simplifyRange(List<RecordPoint> list, int s, int e,
                                     double bs, List<Integer> pointList) {
        double max_distance = 0;
        int index = 0;
        // The scan runs from s up to but not including e; point s lies on the chord and scores 0,
        // so index keeps its initial 0 unless some point lies off the chord.
        for (int i = s; i < e; i++) {
            double distance = perpendicularDistance(list.get(s),
                    list.get(e), list.get(i));
            if (distance > max_distance) {
                max_distance = distance;
                index = i;
            }
        }
        if (max_distance > bs && index != 0) {
            //保存要保留的点
            pointList.add(index);
            simplifyRange(list, s, index, bs, pointList);
            simplifyRange(list, index, e, bs, pointList);
        }
    }

    /**
     * 计算出点p到以p1,p2为首尾点的线段的距离
     */
    public static double perpendicularDistance(RecordPoint p1, RecordPoint p2, RecordPoint p) {
        // Twice the shoelace triangle area divided by the chord length, computed on raw lat/lon
        // values; when p1 and p2 coincide the result is NaN, which never exceeds the running
        // maximum.
        return Math.abs(0.5 *
                (p1.getLat() * p2.getLon() + p2.getLat() * p.getLon() + p.getLat() * p1.getLon()
                        - p2.getLat() * p1.getLon() - p.getLat() * p2.getLon() - p1.getLat() * p.getLon())) /
                Math.sqrt(Math.pow(p1.getLat() - p2.getLat(), 2) + Math.pow(p1.getLon() - p2.getLon(), 2)) * 2.d;
    }

    /**
     * @param list      原始轨迹点集
     * @param bs        控制压缩比率，阈值
     * @param allPoints 原始轨迹
     * @param speedList 要优化的info中的速度数组，传null则不优化速度。
     * @return 优化之后的点
     */
    public static List<RecordPoint> simplifyTrack(List<RecordPoint> list, double bs, ArrayList<DBGPSBean> allPoints, List<Float> speedList, boolean isInch) {
        // An empty list throws once the kept indices 0 and -1 are looked up at the end.
        int index = list.size() - 1;//最后一个点的下标
        List<Integer> pointsList = new ArrayList<>();
        //0是第一个压缩点，index是最后一个点
        pointsList.add(0);
        pointsList.add(index);
        while (index > 0 && list.get(0).equals(list.get(index))) {//去掉收尾轨迹点
            index--;
        }
        simplifyRange(list, 0, index, bs, pointsList);
        Collections.sort(pointsList, (o1, o2) -> {
            return o1 - o2;
        });
        List<RecordPoint> compressList = new ArrayList<>();//简化完整兴趣轨迹
        //兴趣轨迹同步抽稀
        if (speedList != null) {
            for (int pointIndex : pointsList) {
                compressList.add(list.get(pointIndex));
                // allPoints must be index-aligned with list, since the same kept index reads its
                // speed; with isInch, a speed of 10 becomes about 6.21.
                float speed = allPoints.get(pointIndex).speed;
                if (isInch) {
                    speed *= 0.6213712;//公里换算成英里
                }
                speedList.add(speed);
            }
        } else {
            for (int pointIndex : pointsList) {
                compressList.add(list.get(pointIndex));
            }
        }
        return compressList;
    }
}
