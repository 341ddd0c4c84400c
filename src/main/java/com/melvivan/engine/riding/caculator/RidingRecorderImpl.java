/*
 * Runs a riding session inside the service process: it starts and stops location updates through
 * AndroidLocationKit, feeds each fix to a RidingDataCaculator, and sends the resulting metadata
 * out as an in-app broadcast and to registered remote callbacks. GPS level changes and riding
 * status changes go to their own callback maps. All three maps take tokens from one counter, and
 * each drops a callback whose call throws DeadObjectException. initRidingRecorderImpl must run
 * first, because most other methods use the fields it creates.
 */
package com.melvivan.engine.riding.caculator;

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
import com.melvivan.utils.AppUtils;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class RidingRecorderImpl {
    /**
     * One counter serves all three callback maps, so a token is unique across kinds: the first
     * registration of any kind gets 0, the next gets 1, and tokens are never reused.
     */
    private AtomicInteger mTokenBuilder;
    private Context mContext;
    private AndroidLocationKit mAndroidLocationKit = null;
    /**
     * to calculate meta data, and save data into db
     */
    private RidingDataCaculator mRecordCaculator = null;
    /**
     * the container of gps
     */
    private ConcurrentHashMap<Integer, IGpsLevelCallback> mGpsLevelCallbackContainer;
    /**
     * the container of metadata's callback
     */
    private ConcurrentHashMap<Integer, IRidingMetaCallback> mMetaCallbackContainer;
    /**
     * the container of riding status
     */
    private ConcurrentHashMap<Integer, IRidingStatusCallback> mRidingStatusCallbackContainer;

    /**
     * location change
     */
    private final IAndroidLocation mAndroidLocation = new IAndroidLocation() {
        // Synchronized on this listener object, so fixes are computed and delivered one at a time.
        // A null location, or a null result from the calculator, sends nothing at all.
        @Override
        public synchronized void onLocation(Location location, int count) {
            if (location != null) {
                RidingMetaBean metaData = mRecordCaculator.caculator(location, count);
                if (metaData == null) return;
                // The in-app broadcast goes out before any remote callback is called.
                sendRidingData(metaData);
                // Entries can be removed from a ConcurrentHashMap while its keys are
                // enumerated. Only DeadObjectException removes a callback; any other
                // RemoteException is printed and the remaining callbacks still get this update.
                Enumeration<Integer> keys = mMetaCallbackContainer.keys();
                while (keys.hasMoreElements()) {
                    Integer key = keys.nextElement();
                    /**
                     * make sure, if callback died, remove it from map immediately
                     */
                    try {
                        // A callback unregistered between enumeration and this get reads as null,
                        // and the null check skips it.
                        IRidingMetaCallback callback = mMetaCallbackContainer.get(key);
                        if (callback != null)
                            callback.onRidingMetaUpdate(metaData);
                    } catch (DeadObjectException e) {
                        mMetaCallbackContainer.remove(key);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Passes each GPS level from the location kit to every registered level callback. Unlike
     * onLocation, it is not synchronized.
     */
    private final IGpsListener mGpsListener = new IGpsListener() {
        @Override
        public void onGpsCallback(int gpsLevel) {
            // Same rule as for meta callbacks: dead callbacks are dropped, and any other
            // RemoteException is printed while delivery goes on to the rest.
            Enumeration<Integer> keys = mGpsLevelCallbackContainer.keys();
            while (keys.hasMoreElements()) {
                Integer key = keys.nextElement();
                try {
                    IGpsLevelCallback gpsLevelCallback = mGpsLevelCallbackContainer.get(key);
                    if (gpsLevelCallback != null)
                        gpsLevelCallback.onGpsUpdate(gpsLevel);
                } catch (DeadObjectException e) {
                    mGpsLevelCallbackContainer.remove(key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    void initRidingRecorderImpl(Context context) {
        // Only the application context is kept, but the calculator below is initialised with the
        // context as passed.
        mContext = context.getApplicationContext();
        mTokenBuilder = new AtomicInteger(0);
        mAndroidLocationKit = AndroidLocationKit.getInstance();
        mRecordCaculator = new RidingDataCaculator();
        mRecordCaculator.initRidingDataCaculator(context);

        mGpsLevelCallbackContainer = new ConcurrentHashMap<>(3);
        mMetaCallbackContainer = new ConcurrentHashMap<>(3);
        mRidingStatusCallbackContainer = new ConcurrentHashMap<>(3);
    }

    int initPreRecordUnfinished() {
        if (mRecordCaculator != null) {
            // Returns 2 when initRidingRecorderImpl has not created the calculator.
            return mRecordCaculator.initPreRecordUnfinished();
        }
        return 2;
    }

    boolean startRidingRecorder() {
        // A null context means the recorder was never initialised, so nothing is reset or
        // inserted.
        if (mContext == null) return false;
        // The calculator is reset before the new record is inserted, so the insert happens on a
        // reset calculator.
        mRecordCaculator.reset();
        long recordId = mRecordCaculator.insertRidingRecord();
        collectionLog("startRidingRecorder====recordId=" + recordId + ":=" + AppUtils.getDeviceInfo(mContext));

        // -1 from the insert means no record was made, so location is not started and status
        // listeners are not told.
        if (recordId == -1)
            return false;
        try {
            // An exception from starting location makes the method return false, while the record
            // inserted above stays.
            mAndroidLocationKit.startLocation(mAndroidLocation, mGpsListener);
            Enumeration<Integer> keys = mRidingStatusCallbackContainer.keys();
            while (keys.hasMoreElements()) {
                Integer key = keys.nextElement();
                try {
                    IRidingStatusCallback callback = mRidingStatusCallbackContainer.get(key);
                    if (callback != null)
                        callback.onRidingStatusChange(RidingToolKit.STATUS_RIDING);
                } catch (DeadObjectException e) {
                    mRidingStatusCallbackContainer.remove(key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    long getUnfinishedRecord() {
        return mRecordCaculator.getRecordId();
    }

    /**
     * Resumes a session without inserting a record. The calculator's workout state is set to 1
     * before location restarts, and it keeps that state even if location then fails to start.
     */
    void continueRidingRecorder() {
        if (mContext == null) return;
        collectionLog("continueRidingRecorder= RecordId=" + mRecordCaculator.getRecordId());
        mRecordCaculator.updateWorkoutState(1);
        try {
            // If location fails to start, the exception is printed, and status listeners are
            // not told STATUS_RIDING.
            mAndroidLocationKit.startLocation(mAndroidLocation, mGpsListener);
        } catch (LocationPressionException e) {
            e.printStackTrace();
            return;
        }
        Enumeration<Integer> keys = mRidingStatusCallbackContainer.keys();
        // This catch wraps the whole loop, so a RemoteException other than DeadObjectException
        // ends delivery and the remaining status callbacks are skipped.
        try {
            while (keys.hasMoreElements()) {
                Integer key = keys.nextElement();
                try {
                    IRidingStatusCallback callback = mRidingStatusCallbackContainer.get(key);
                    if (callback != null)
                        callback.onRidingStatusChange(RidingToolKit.STATUS_RIDING);
                } catch (DeadObjectException e) {
                    mRidingStatusCallbackContainer.remove(key);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the recordId
     */
    long stopRidingRecorder() {
        // The calculator is stopped first and gives back the record id. stopLocation then pauses
        // it as well, stops location and tells status callbacks STATUS_NOT_RIDING.
        long recordId = mRecordCaculator.stopCaculator();
        collectionLog("stopRidingRecorder==recordId=" + recordId);
        stopLocation();
        return recordId;
    }

    /**
     * Called on its own and from stopRidingRecorder. A LocationPressionException from stopping
     * location is printed, and status callbacks are still told STATUS_NOT_RIDING.
     */
    void stopLocation() {
        try {
            if (mRecordCaculator != null) {
                /**
                 * pause caculator
                 */
                mRecordCaculator.pauseAction();
            }
            mAndroidLocationKit.stopLocation();

        } catch (LocationPressionException e) {
            e.printStackTrace();
        }
        Enumeration<Integer> keys = mRidingStatusCallbackContainer.keys();
        // As in continueRidingRecorder, a RemoteException that is not DeadObjectException stops
        // the loop for the callbacks that follow.
        try {
            while (keys.hasMoreElements()) {
                Integer key = keys.nextElement();
                try {
                    IRidingStatusCallback callback = mRidingStatusCallbackContainer.get(key);
                    if (callback != null)
                        callback.onRidingStatusChange(RidingToolKit.STATUS_NOT_RIDING);
                } catch (DeadObjectException e) {
                    mRidingStatusCallbackContainer.remove(key);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * @return the callback id
     */
    int registRidingMetaCallback(IRidingMetaCallback callback) {
        // The returned token is what the caller later passes to unregistRidingMetaCallback.
        // Removing a token that is not in the map changes nothing.
        int token = mTokenBuilder.getAndIncrement();
        mMetaCallbackContainer.put(token, callback);
        return token;
    }

    void unregistRidingMetaCallback(int token) {
        mMetaCallbackContainer.remove(token);
    }

    /**
     * @return the callback id
     */
    int registGpsLevelCallback(IGpsLevelCallback callback) {
        int token = mTokenBuilder.getAndIncrement();
        mGpsLevelCallbackContainer.put(token, callback);
        return token;
    }

    void unregistGpsLevelCallback(int token) {
        mGpsLevelCallbackContainer.remove(token);
    }

    int registRidingStatusCallback(IRidingStatusCallback callback) {
        int token = mTokenBuilder.getAndIncrement();
        mRidingStatusCallbackContainer.put(token, callback);
        return token;
    }

    void unregistRidingStatusCallback(int token) {
        mRidingStatusCallbackContainer.remove(token);
    }


    int getCurrGpsLevel() {
        return mAndroidLocationKit.getCurrGpsLevel();
    }

    RidingMetaBean getCurrMetaData() {
        return mRecordCaculator.getCurrMetaData();
    }

    private void collectionLog(String msg) {
    }

    /**
     * broadcast the riding data
     */
    private void sendRidingData(RidingMetaBean metaData) {
        // Nothing is broadcast before initRidingRecorderImpl sets the context, and setPackage
        // limits delivery to receivers in this app's own package.
        if (mContext != null) {
            Intent intent = new Intent("com.livallsports_riding_data_action");
            intent.putExtra("RIDING_DATA", metaData);
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
    }

    private void sendGpsBroadcast(int tempLevel) {
        if (mContext != null) {
            Intent intent = new Intent("com.livallsports_gps_level_action");
            intent.putExtra("GPS_LEVEL", tempLevel);
            mContext.sendBroadcast(intent);
        }
    }


    void updateDataValue(int heartVal, int cadenceVal,int br,int hrv) {
        // The four values go to the calculator unchanged.
        mRecordCaculator.updateDataValue(heartVal, cadenceVal,br,hrv);
    }

}
