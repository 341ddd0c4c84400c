package unnamed;

import com.melvivan.aidl.riding.GpsMetaBean;
import com.melvivan.aidl.riding.RidingMetaBean;

import java.util.List;

/**
 * The riding screen as RidingPresenter drives it: the live ride data, the GPS level, the sensors'
 * heart rate and cadence (and hiding their panels when the sensor leaves), the three chosen
 * dashboard fields, and the end of the ride.
 */
public interface RidingView {
    void onMetaUpdate(RidingMetaBean meta);

    void onGpsStatusChanged(int gpsState);

    void updateHeartRate(int bpmValue);

    void updateCadence(int cadence);

    void hideHeartRateView();

    void hideCadenceView();

    void onParamTypesChanged(int left, int center, int right);

    /** The ride was stopped: save and leave. */
    void onExitRequested();

    /** Close the riding screen. */
    void onFinishRequested();

    /** A map of the ride: told of each ride update, a reset, the chosen fields, the GPS level and the map type. */
    interface Callback {
        void onRidingMetaChanged(RidingMetaBean meta);

        void onDataReset();

        void onMetricTypesChanged(int left, int middle, int right);

        void onSignalChanged(int level);

        void onMapTypeChanged(int id);

        /** The stored track of the unfinished ride (GCJ-02 points, maybe empty), once the map has loaded. */
        default void onTrackLoaded(List<GpsMetaBean> points) {
        }
    }
}
