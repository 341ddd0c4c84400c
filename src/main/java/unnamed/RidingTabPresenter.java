package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melvivan.application.ElnetroApp;
import com.melvivan.db.DBManager;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.location.log.RidingTrackLogger;
import com.melvivan.preferences.SharePreferenceUtils;

/**
 * The Riding tab's presenter (RidingFragment names it RidingPresenter, the name the riding
 * screen's presenter holds in this package): finds an unfinished ride, starts or resumes recording
 * through the riding service, and passes unit changes on to the tab.
 */
public class RidingTabPresenter extends WeakViewPresenter<RidingCallback>
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "RidingTabPresenter";

    public RidingTabPresenter() {
        SharePreferenceUtils.registerSharedPreferenceChangeListener(ElnetroApp.appContext, this);
    }

    @Override
    public void detachView() {
        super.detachView();
        SharePreferenceUtils.unregisterSharedPreferenceChangeListener(ElnetroApp.appContext, this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (TextUtils.isEmpty(key) || !isViewAttached()) return;
        if ("TEMPERATURE".equals(key)) {
            getView().onTemperatureUnitChanged(prefs.getBoolean(key, false));
        } else if ("keyMeasureUnitMile".equals(key)) {
            getView().onDistanceUnitChanged(prefs.getBoolean(key, false));
        }
    }

    /**
     * Looks for a ride left unfinished (off the main thread): one whose service still runs is
     * joined again, any other is offered to the user.
     */
    public void init() {
        AppExecutors.getInstance().getIoExecutor().execute(() -> {
            RidingRecordManager.getInstance().queryWorkoutData();
            long recordId = RidingRecordManager.getInstance().getSessionId();
            RidingTrackLogger.log(TAG, "init unfinished recordId=" + recordId);
            if (recordId < 0) return;
            RidingRecordManager.getInstance().registerObserver();
            if (RidingController.getInstance().isServiceRunning()) {
                RidingController.getInstance().bindService();
                RidingRecordManager.getInstance().updateWorkoutData();
            } else if (isViewAttached()) {
                getView().onUnfinishedRecord(recordId);
            }
        });
    }

    /**
     * Binds the riding service and asks it for its unfinished record: without one a new record
     * starts, otherwise that one goes on.
     */
    public void startRecording() {
        RidingController.getInstance().getUnfinishedRecord(recordId -> {
            RidingRecordManager.getInstance().registerObserver();
            if (!isViewAttached()) return;
            if (recordId < 0) {
                if (RidingController.getInstance().startRecord()) {
                    RidingRecordManager.getInstance().setWorkState(1);
                    getView().startRiding();
                }
            } else {
                RidingController.getInstance().continueRecord();
                getView().continueRiding();
            }
        });
    }

    /**
     * Closes an unfinished record the user gave up (off the main thread): under 200 m it is
     * deleted, otherwise it keeps the time until now; then the ride state is cleared and the
     * service stopped.
     */
    public void finishRecord(long recordId) {
        AppExecutors.getInstance().getIoExecutor().execute(() -> {
            DBRidingRecordBean record = DBManager.getInstance().selectRidingRecordTable(recordId);
            if (record != null) {
                if (record.distance < 0.2f) {
                    DBManager.getInstance().delRecord(recordId, null);
                } else {
                    long during = (System.currentTimeMillis() - record.start_time) / 1000;
                    DBManager.getInstance().updateRecordTotalTime(during, recordId);
                }
            }
            RidingRecordManager.getInstance().unregisterObserver();
            ElnetroApp.appContext.getContentResolver().delete(WorkoutContentProvider.workUri, null, null);
            RidingController.getInstance().stopAndUnbind();
        });
    }
}
