/*
 * Callbacks for a single-ride track screen: drawing points with their distances, a share bitmap,
 * edited text, per-point chart series with heart-rate intervals, a message code and the stored
 * record.
 */
package com.melvivan.module.riding.presenter;

import android.graphics.Bitmap;

import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.model.HeartRateInterval;
import com.melvivan.model.RecordPoint;
import com.melvivan.presenter.IView;

import java.util.List;

public interface ITrackView extends IView {
    void drawLine(List<RecordPoint> points, List<Float> distances);
    void createShareImage(Bitmap bitmap);
    void editComplete(String content);
    /**
     * Each list is one chart series for the same ride, passed together with the heart-rate
     * intervals so the screen can draw all the charts in one call.
     */
    void displayChartData(List<Float> heigtList,List<Float> totalDistanceList,
                          List<Float> speedList,List<Float> maxSpeedList,
                          List<Float> slopeList,List<Float> calorieList,
                          List<Float> heartRateList,List<Float> cadenceList,
                          HeartRateInterval[] intervals);
    void handlerMsg(int what);
    void displayRecordData(DBRidingRecordBean data);
}
