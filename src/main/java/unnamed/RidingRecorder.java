/*
 * Runs a ride recording. It drives a RidingDataCalculator through start, continue, pause and stop,
 * and it switches location updates on and off through AndroidLocationKit. Results go out to three
 * maps of remote callbacks, all keyed by ids from one shared counter. Each location fix runs
 * through the calculator, and a non-null snapshot is broadcast within this app's package and sent
 * to every meta callback. GPS levels go to the GPS callbacks, and status callbacks hear 0 on start
 * or continue and 1 on pause. init has to run first, because it creates the maps, counter,
 * location kit and calculator that the other methods use.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.melvivan.aidl.riding.IGpsLevelCallback;
import com.melvivan.aidl.riding.IRidingMetaCallback;
import com.melvivan.aidl.riding.IRidingStatusCallback;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.location.androidLocation.AndroidLocationKit;
import com.melvivan.location.androidLocation.IAndroidLocation;
import com.melvivan.location.androidLocation.IGpsListener;
import com.melvivan.location.androidLocation.LocationPressionException;
import com.melvivan.location.log.RidingTrackLogger;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RidingRecorder {
    private static final String TAG = "RidingRecorderImpl";
    public RidingDataCalculator recordManager = null;
    public Context context;
    public AndroidLocationKit locationKit = null;
    /**
     * Each map is keyed by the id returned from its add method. Concurrent maps allow a dead
     * callback to be removed while its keys are being enumerated.
     */
    public ConcurrentHashMap<Integer, IRidingMetaCallback> metaCallbacks;
    public ConcurrentHashMap<Integer, IGpsLevelCallback> gpsCallbacks;
    public ConcurrentHashMap<Integer, IRidingStatusCallback> statusCallbacks;
    //回调id生成器
    public AtomicInteger callbackIdGenerator;
    /**
     * Counts non-null location fixes since the last startRiding; the count is logged when the ride
     * stops.
     */
    public int callbackCount;

    public void init(Context context) {
        // Only the application context is kept, so the recorder does not hold a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        callbackIdGenerator = new AtomicInteger(0);
        locationKit = AndroidLocationKit.getInstance();
        recordManager = new RidingDataCalculator();
        recordManager.init(context);
        gpsCallbacks = new ConcurrentHashMap<>(3);
        metaCallbacks = new ConcurrentHashMap<>(3);
        statusCallbacks = new ConcurrentHashMap<>(3);
    }

    public int addGpsLevelCallback(IGpsLevelCallback callback) {
        // One counter serves all three maps, so an id never appears in two of them. An id passed
        // to the wrong remove method leaves every map unchanged.
        int id = callbackIdGenerator.getAndIncrement();
        gpsCallbacks.put(id, callback);
        return id;
    }

    public int addMetaCallback(IRidingMetaCallback callback) {
        int id = callbackIdGenerator.getAndIncrement();
        metaCallbacks.put(id, callback);
        return id;
    }

    public int addStatusCallback(IRidingStatusCallback callback) {
        int id = callbackIdGenerator.getAndIncrement();
        statusCallbacks.put(id, callback);
        return id;
    }

    public int getGpsLevel() {
        return locationKit.getCurrGpsLevel();
    }

    public RidingMetaBean getLastMeta() {
        return recordManager.buildSnapshot();
    }

    public long getRecordId() {
        return recordManager.getRecordId();
    }

    public int getStatus() {
        // Returns 2 when init has not run; otherwise returns whatever restoreUnfinishedRecord
        // gives.
        int status = 2;
        if (recordManager != null) {
            status = recordManager.restoreUnfinishedRecord();
        }
        return status;
    }

    public void removeGpsLevelCallback(int id) {
        gpsCallbacks.remove(id);
    }

    public void removeMetaCallback(int id) {
        metaCallbacks.remove(id);
    }

    public void removeStatusCallback(int id) {
        statusCallbacks.remove(id);
    }

    public void setConfig(int userId, int age, int weight, int height) {
        recordManager.setSensorData(userId, age, weight, height);
    }

    public final void log(String msg) {
    }

    /**
     * Starts recording a ride.
     *
     * @return whether location updates were started
     */
    public boolean startRiding() {
        // Before init, context is null and nothing is started.
        if (context == null) {
            RidingTrackLogger.log(TAG, "startRidingRecorder failed, context=null");
            return false;
        }
        // The calculator is reset and the fix count zeroed before a new record id is taken.
        recordManager.reset();
        callbackCount = 0;
        long recordId = recordManager.startRecord();
        log("startRidingRecorder====recordId=" + recordId + ":=" + AppVersionUtil.getVersionName(context));
        RidingTrackLogger.startRide(recordManager.getStartTime(), recordId);
        RidingTrackLogger.log(TAG, "startRidingRecorder recordId=" + recordId);
        // A record id of -1 makes the method return false without requesting location. The start
        // has already been logged by this point.
        if (recordId == -1) {
            return false;
        } else {
            try {
                locationKit.startLocation(locationListener, gpsListener);
                RidingTrackLogger.log(TAG, "startLocation success recordId=" + recordId);
                // Listeners hear status 0 only after location has started. A dead listener is
                // dropped, and any other RemoteException from a listener is printed.
                for (Enumeration<Integer> enu = statusCallbacks.keys(); enu.hasMoreElements(); ) {
                    Integer key = enu.nextElement();
                    try {
                        IRidingStatusCallback callback = statusCallbacks.get(key);
                        if (callback != null)
                            callback.onRidingStatusChange(0);
                    } catch (DeadObjectException e) {
                        statusCallbacks.remove(key);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                RidingTrackLogger.logError(TAG, "startRidingRecorder startLocation failed", e);
                return false;
            }
            return true;
        }
    }

    /**
     * Continues the current ride.
     */
    public void continueRiding() {
        if (context == null) {
            RidingTrackLogger.log(TAG, "continueRidingRecorder ignore, context=null");
            return;
        }

        log("continueRidingRecorder= RecordId=" + recordManager.getRecordId());
        RidingTrackLogger.continueRide(recordManager.getStartTime(), recordManager.getRecordId());
        RidingTrackLogger.log(TAG, "continueRidingRecorder recordId=" + recordManager.getRecordId());
        // The record type stays 1 even if starting location fails below.
        recordManager.setRecordType(1);
        try {
            locationKit.startLocation(locationListener, gpsListener);
            RidingTrackLogger.log(TAG, "continueRidingRecorder startLocation success, recordId=" + recordManager.getRecordId());
        } catch (LocationPressionException e) {
            e.printStackTrace();
            RidingTrackLogger.logError(TAG, "continueRidingRecorder startLocation failed", e);
            // If location could not start, the status callbacks hear nothing.
            return;
        }
        // Unlike startRiding, a RemoteException other than DeadObjectException is caught outside
        // the loop, so it stops notification and the remaining callbacks get no status.
        try {
            for (Enumeration<Integer> enu = statusCallbacks.keys(); enu.hasMoreElements(); ) {
                Integer key = enu.nextElement();
                try {
                    IRidingStatusCallback callback = statusCallbacks.get(key);
                    if (callback != null)
                        callback.onRidingStatusChange(0);
                } catch (DeadObjectException e) {
                    statusCallbacks.remove(key);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        RidingTrackLogger.log(TAG, "continueRidingRecorder completed, recordId=" + recordManager.getRecordId());
    }

    /**
     * Pauses the calculator, stops location updates and reports status 1. stopRiding also calls
     * this after stopping the record.
     */
    public void stopLocation() {
        try {
            if (recordManager != null) {
                recordManager.pauseRecord();
            }
            RidingTrackLogger.log(TAG, "stopLocation recordId=" + recordManager.getRecordId());
            locationKit.stopLocation();
        } catch (LocationPressionException e) {
            e.printStackTrace();
            RidingTrackLogger.logError(TAG, "stopLocation failed", e);
        }
        try {
            // As in continueRiding, a RemoteException that is not DeadObjectException ends the
            // loop early.
            for (Enumeration<Integer> enu = statusCallbacks.keys(); enu.hasMoreElements(); ) {
                final Integer key = enu.nextElement();
                try {
                    IRidingStatusCallback callback = statusCallbacks.get(key);
                    if (callback != null)
                        callback.onRidingStatusChange(1);
                } catch (DeadObjectException e) {
                    statusCallbacks.remove(key);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the current ride.
     *
     * @return record id
     */
    public long stopRiding() {
        // The record is stopped before location updates are. stopLocation then also calls
        // pauseRecord and reports status 1.
        final long recordId = recordManager.stopRecord();

        log("stopRidingRecorder==recordId=" + recordId);
        RidingTrackLogger.log(TAG, "stopRidingRecorder recordId=" + recordId + ", locationCallbackCount=" + callbackCount);
        RidingTrackLogger.endRide("stopRidingRecorder");
        // 结束前先停止定位
        stopLocation();
        return recordId;
    }

    /**
     * 广播骑行信息
     */
    public final void broadcastRidingData(RidingMetaBean meta) {
        // Nothing is sent before init. setPackage limits delivery to receivers in this app's
        // package.
        if (context != null) {
            Intent intent = new Intent("com.livallsports_riding_data_action");
            intent.putExtra("RIDING_DATA", meta);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Receives each GPS level from the location kit and sends it to every GPS callback. A dead
     * callback is removed; other remote errors are printed and the loop goes on.
     */
    public final IGpsListener gpsListener = new IGpsListener() {
        @Override
        public void onGpsCallback(int gpsStatus) {
            RidingTrackLogger.log(TAG, "onGpsCallback gpsLevel=" + gpsStatus);
            for (Enumeration<Integer> enu = gpsCallbacks.keys(); enu.hasMoreElements(); ) {
                final Integer key = enu.nextElement();
                try {
                    IGpsLevelCallback callback = gpsCallbacks.get(key);
                    if (callback != null) {
                        callback.onGpsUpdate(gpsStatus);
                    }
                } catch (DeadObjectException e) {
                    gpsCallbacks.remove(key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 定位监听
     */
    public final IAndroidLocation locationListener = new IAndroidLocation() {

        @Override
        public synchronized void onLocation(Location location, int gpsLevel) {
            if (location != null) {
                callbackCount++;
                RidingTrackLogger.log(TAG, "onLocation callbackCount=" + callbackCount
                        + ", recordId=" + recordManager.getRecordId()
                        + ", lat=" + location.getLatitude()
                        + ", lon=" + location.getLongitude()
                        + ", accuracy=" + location.getAccuracy()
                        + ", speed=" + location.getSpeed()
                        + ", gpsCount=" + gpsLevel
                        + ", time=" + location.getTime());
                RidingMetaBean meta = recordManager.processLocation(location, gpsLevel);
                // A null snapshot ends handling, so nothing is broadcast or sent to meta callbacks
                // for this fix.
                if (meta == null) {
                    RidingTrackLogger.log(TAG, "onLocation caculator returned null");
                    return;
                }
                broadcastRidingData(meta);
                // A dead callback is removed. Any other RemoteException is printed and the
                // remaining callbacks still get this update.
                for (Enumeration<Integer> enu = metaCallbacks.keys(); enu.hasMoreElements(); ) {
                    final Integer key = enu.nextElement();
                    try {
                        IRidingMetaCallback callback = metaCallbacks.get(key);
                        if (callback != null) {
                            callback.onRidingMetaUpdate(meta);
                        }
                    } catch (DeadObjectException e) {
                        metaCallbacks.remove(key);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
