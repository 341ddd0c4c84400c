package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvivan.aidl.riding.GpsMetaBean;
import com.melvivan.aidl.riding.IGpsLevelCallback;
import com.melvivan.aidl.riding.IRidingMetaCallback;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.db.DBManager;
import com.melvivan.engine.riding.caculator.RidingToolKit;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.Gps;
import com.melvivan.utils.PositionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ride map's presenter: passes the riding service's ride data and GPS level to the map (on the
 * main thread) and the three dashboard fields the user chose, and keeps the last ride data for a
 * map that was hidden.
 */
public class RidingPresenterImpl {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RidingView.Callback listener;
    private volatile RidingMetaBean lastMeta;
    private int metaCallbackId = -1;
    private int gpsCallbackId = -1;

    private final IRidingMetaCallback metaCallback = new IRidingMetaCallback.Stub() {
        @Override
        public void onRidingMetaUpdate(RidingMetaBean meta) {
            deliver(meta);
        }
    };

    private final IGpsLevelCallback gpsCallback = new IGpsLevelCallback.Stub() {
        @Override
        public void onGpsUpdate(int level) {
            mainHandler.post(() -> {
                if (listener != null) listener.onSignalChanged(level);
            });
        }
    };

    public RidingPresenterImpl(Context context) {
        this.context = context;
    }

    public void setListener(RidingView.Callback listener) {
        this.listener = listener;
    }

    /** Shows the fields chosen for the dashboard (stored as numbers, 2, 3 and 4 by default). */
    public void initialize() {
        int left = Integer.parseInt(PreferenceUtils.getString(context, "PORT_MODE_PARAM_1_DATA_TYPE", "2"));
        int middle = Integer.parseInt(PreferenceUtils.getString(context, "PORT_MODE_PARAM_2_DATA_TYPE", "3"));
        int right = Integer.parseInt(PreferenceUtils.getString(context, "PORT_MODE_PARAM_3_DATA_TYPE", "4"));
        if (listener != null) listener.onMetricTypesChanged(left, middle, right);
    }

    /** Listens to the ride data. */
    public void attachSensors() {
        if (metaCallbackId < 0) {
            metaCallbackId = RidingController.getInstance().registerMetaCallback(metaCallback);
        }
    }

    /** Listens to the GPS level. */
    public void startUpdates() {
        if (gpsCallbackId < 0) {
            gpsCallbackId = RidingController.getInstance().registerGpsCallback(gpsCallback);
        }
    }

    public void pause() {
        RidingController.getInstance().unregisterMetaCallback(metaCallbackId);
        metaCallbackId = -1;
    }

    public void resume() {
        attachSensors();
        startUpdates();
    }

    /** Shows the ride's latest position and data at once. */
    public void locateNow() {
        deliver(RidingController.getInstance().getCurrentMetaData());
    }

    public void startLocating() {
        locateNow();
    }

    public RidingMetaBean getLastMeta() {
        return lastMeta;
    }

    public void release() {
        pause();
        RidingController.getInstance().unregisterGpsCallback(gpsCallbackId);
        gpsCallbackId = -1;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The map is ready: draws the unfinished ride's stored track on it. */
    public void onMapLoaded() {
        loadData();
    }

    /**
     * Reads the unfinished ride's stored GPS points off the main thread, converts them to GCJ-02 and
     * hands them to the map's onTrackLoaded on the main thread (an empty list when there is none).
     */
    public void loadData() {
        new Thread(() -> RidingToolKit.getInstance().getUnfinishedRecord(sessionId -> {
            List<GpsMetaBean> track = new ArrayList<>();
            if (sessionId > 0) {
                ArrayList<DBGPSBean> points = DBManager.getInstance().selectGPSTable("gps_" + sessionId);
                if (points != null) {
                    for (DBGPSBean point : points) {
                        Gps gps = PositionUtil.gps84_To_Gcj02(point.lat, point.lon);
                        GpsMetaBean bean = new GpsMetaBean();
                        bean.lat = gps.getWgLat();
                        bean.lon = gps.getWgLon();
                        track.add(bean);
                        gps.recycle();
                    }
                }
            }
            mainHandler.post(() -> {
                if (listener != null) listener.onTrackLoaded(track);
            });
        }), "RidingTrack").start();
    }

    private void deliver(RidingMetaBean meta) {
        if (meta == null) return;
        lastMeta = meta;
        mainHandler.post(() -> {
            if (listener != null) listener.onRidingMetaChanged(meta);
        });
    }
}
