package unnamed;

import android.graphics.Bitmap;

import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.model.HeartRateInterval;
import com.melvivan.model.RecordPoint;
import com.melvivan.presenter.IView;

import java.util.List;

/**
 * A stored ride's track page as RidingTrackPresenter fills it: the record, its track points, the
 * charts (distance on x; speed, elevation, heart rate, cadence), the share picture, a rename's
 * result (100 failed, 200 done) and the ride's feelings text.
 */
public interface RidingTrackView extends IView {
    void displayRecordData(DBRidingRecordBean recordBean);

    void addTrackPoints(List<RecordPoint> markPoints, List<Float> disList);

    void setChartData(List<Float> disList, List<Float> speedList, List<Float> primarySpeedList, List<Float> altitude,
                      List<Float> heartRatesList, List<Float> cadenceList, List<Float> txAltitude,
                      List<Float> txSpeed, HeartRateInterval[] heartRateIntervals);

    void composeShareImage(Bitmap mapBitmap);

    void onRenameResult(int code);

    void setExperienceText(String value);
}
