/*
 * Public entry point for the riding feature: one process-wide instance passes every call to a
 * RidingToolKitImpl, which talks to the riding service over its binder. initRidingToolKit must be
 * called before binding. Registrations made before the binder is connected return -1.
 */
package com.melvivan.engine.riding.caculator;

import android.content.Context;

import com.melvivan.aidl.riding.IGpsLevelCallback;
import com.melvivan.aidl.riding.IRidingMetaCallback;
import com.melvivan.aidl.riding.IRidingStatusCallback;
import com.melvivan.aidl.riding.RidingMetaBean;

public class RidingToolKit {
    /**
     * Values passed to onRidingStatusChange: STATUS_RIDING when recording starts or resumes,
     * STATUS_NOT_RIDING when location stops.
     */
    public static final int STATUS_RIDING = 0;
    public static final int STATUS_NOT_RIDING = 1;
    private RidingToolKitImpl mImpl;

    private static volatile RidingToolKit mRidingToolKit;

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock keeps two racing callers from each
     * creating an instance.
     */
    public static RidingToolKit getInstance() {
        if (mRidingToolKit == null) {
            synchronized (RidingToolKit.class) {
                if (mRidingToolKit == null) {
                    mRidingToolKit = new RidingToolKit();
                }
            }
        }
        return mRidingToolKit;
    }

    private RidingToolKit() {
        mImpl = new RidingToolKitImpl();
    }

    public void initRidingToolKit(Context context) {
        mImpl.initRidingToolKitImpl(context);
    }

    /**
     * The register and unregister methods and startAnBindServiceRiding are synchronized on this
     * instance. Start, stop and query calls are not.
     */
    public synchronized int registerRidingMetaCallback(IRidingMetaCallback callback) {
        return mImpl.registRidingMetaCallback(callback);
    }

    public synchronized void unregisterRidingMetaCallback(int token) {
        mImpl.unregistRidingMetaCallback(token);
    }

    public synchronized int registGpsLevelCallback(IGpsLevelCallback callback) {
        return mImpl.registGpsLevelCallback(callback);
    }

    public synchronized void registServiceBindCallback(ServiceBindCallback callback) {
        mImpl.registerServiceBindCallback(callback);
    }

    public synchronized void unregistServiceBindCallback(ServiceBindCallback callback) {
        mImpl.unregisterServiceBindCallback(callback);
    }

    public boolean workoutServiceBind() {
        return mImpl.workoutServiceBind();
    }

    public synchronized void unregistGpsLevelCallback(int token) {
        mImpl.unregistGpsLevelCallback(token);
    }


    public synchronized int registRidingStatusCallback(IRidingStatusCallback callback) {
        return mImpl.registRidingStatusChangeCallback(callback);
    }

    public synchronized void unregistRidingStatusCallback(int token) {
        mImpl.unregistRidingStatusChangeCallback(token);
    }


    /**
     * The callback may run later, once the service connects, rather than during this call.
     */
    public void getUnfinishedRecord(IUnfinishedCallback callback) {
        mImpl.getUnfinishedRecord(callback);
    }

    public boolean isRidingRecordRunning() {
        return mImpl.isRidingRecordRunning();
    }

    public boolean startRidingRecord() {
        return mImpl.startRidingRecord();
    }

    public long stopRidingRecord() {
        return mImpl.stopRidingRecord();
    }

    public void stopAndUnbindServiceRiding() {
        mImpl.stopAndUnbindServiceRiding();
    }

    public synchronized void startAnBindServiceRiding() {
        mImpl.startAnBindServiceRiding();
    }

    public void continueRidingRecord() {
        mImpl.continueRidingRecord();
    }

    public int getCurrGpsLevel() {
        return mImpl.getCurrGpsLevel();
    }

    public RidingMetaBean getCurrMetaData() {
        return mImpl.getCurrMetaData();
    }


}
