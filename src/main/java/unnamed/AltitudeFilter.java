/*
 * Smooths the altitude of successive Location fixes in place. Values outside -300..6000 m become
 * 0. The smoothed value blends the two newest stored readings with the previous smoothed value. A
 * reading more than 30 m from that value is reported as the smoothed value. The smoothed value,
 * the three-slot history and the outlier count persist across calls, so one instance follows one
 * stream of fixes. reset() clears that state, and the next valid reading then seeds it again.
 */
package unnamed;

import android.location.Location;

/**
 * 高度滤波器（简化移动平均）
 */
public class AltitudeFilter {
    /*平均高度*/
    public int smoothedAltitude = Integer.MIN_VALUE; // smoothed altitude
   /*保存的高度记录*/
    public double[] altitudeHistory = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
    /**
     * Counts consecutive readings more than 30 m from the smoothed value. Any reading within 30 m
     * sets it back to 0.
     */
    public int outlierCount = 0; // consecutive outlier counter
    /*是否是有效高度*/
    public final boolean isValidAltitude(double altitude) {
        // 有效高度范围：-300m到6000m
        return altitude > -300 && altitude < 6000;
    }
    /*判断当前高度是否是准确的*/
    public void filterAltitude(Location location) {
        double altitude = location.getAltitude();
        // 有效性检查
        if (!isValidAltitude(altitude)) {
            // Out-of-range readings, including exactly -300 or 6000, are reported as 0 and change
            // none of the filter state.
            location.setAltitude(0);
            return;
        }
        //平均高度初始为整型最小值，此时为无效值。第一次进入时取当前定位高度，初始化赋值
        if (smoothedAltitude == Integer.MIN_VALUE){
            // The int cast truncates toward zero, so a first reading of 123.9 seeds 123.
            smoothedAltitude = (int)altitude;
        }
        // 移动平均滤波（窗口大小3）
        //如果有效高度记录有2个，则用3个高度之和，除以3取平均
        if (altitudeHistory[1] > Integer.MIN_VALUE && altitudeHistory[2] > Integer.MIN_VALUE) {
            // Averages the two newest history slots with the previous smoothed value, not the
            // current reading. For example, 100, 102 and 104 give 102.
            double smoothed = (altitudeHistory[1] + altitudeHistory[2] + smoothedAltitude) / 3.0;
            smoothedAltitude = (int)smoothed;
        } else if (altitudeHistory[2] > Integer.MIN_VALUE) {
            //初始化时无法做三个高度的平均，采用高度采样
            smoothedAltitude = (int) altitudeHistory[2];
        }

        // 异常检测（变化超过30米视为异常）
        if (Math.abs(altitude - smoothedAltitude) > 30) {
            // 累计10次异常确认趋势改变
            if (outlierCount < 10) {
                outlierCount++;
                // For example, with a smoothed value of 100 a reading of 140 differs by 40, so the
                // fix reports 100 and 140 never enters the history.
                location.setAltitude(smoothedAltitude);
                return;
            }
            // 确认为真实趋势改变，重置历史
            reset();
            // Reached on the 11th consecutive outlier, when the count is already 10. The fix keeps
            // its raw altitude and this reading is not stored, so the next valid reading restarts
            // smoothing.
            return;
        }else{
            outlierCount = 0;
        }

        // 更新历史
        //此时为正常高度数据，保存当前高度到高度记录中
        //因为只保存3个，移除最早的高度，后一个移到第一个位置
        altitudeHistory[0] = altitudeHistory[1];
        //然后是第二个位置
        altitudeHistory[1] = altitudeHistory[2];
        //再者是第三个位置
        altitudeHistory[2] = altitude;

    }

    /**
     * Restores the initial sentinels, so the next valid reading is taken as the smoothed value
     * again.
     */
    public void reset() {
        smoothedAltitude = Integer.MIN_VALUE;
        outlierCount = 0;
        altitudeHistory = new double[]{Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
    }
}
