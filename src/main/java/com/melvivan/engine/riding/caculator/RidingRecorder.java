/*
 * Public facade that owns one RidingRecorderImpl and forwards every call to it unchanged,
 * returning its results. It covers the riding lifecycle (init, resume of an unfinished record,
 * start, continue, stop), registration of meta, GPS-level and status callbacks by int token,
 * sensor input and current metrics.
 */
package com.melvivan.engine.riding.caculator;

import android.content.Context;

import com.melvivan.aidl.riding.IGpsLevelCallback;
import com.melvivan.aidl.riding.IRidingMetaCallback;
import com.melvivan.aidl.riding.IRidingStatusCallback;
import com.melvivan.aidl.riding.RidingMetaBean;

public class RidingRecorder {
    /**
     * Created together with the recorder; initRidingRecorder hands it the Context.
     */
    private RidingRecorderImpl mImpl = new RidingRecorderImpl();

    public void initRidingRecorder(Context context){
        mImpl.initRidingRecorderImpl(context);
    }


    public int initPreRecordUnfinished(){
        return mImpl.initPreRecordUnfinished();
    }

    public boolean startRidingRecorder(){
        return mImpl.startRidingRecorder();
    }

    public long getUnfinishedRecord(){
        return mImpl.getUnfinishedRecord();
    }

    public void continueRidingRecorder(){
        mImpl.continueRidingRecorder();
    }

    public long stopRidingRecorder(){
        return mImpl.stopRidingRecorder();
    }

    public void stopLocation(){
        mImpl.stopLocation();
    }

    /**
     * The int returned here is the value the matching unregist method takes.
     */
    public int registRidingMetaCallback(IRidingMetaCallback callback){
        return mImpl.registRidingMetaCallback(callback);
    }

    public void unregistRidingMetaCallback(int token){
        mImpl.unregistRidingMetaCallback(token);
    }

    public int registGpsLevelCallback(IGpsLevelCallback callback){
        return mImpl.registGpsLevelCallback(callback);
    }

    public void unregistGpsLevelCallback(int token){
        mImpl.unregistGpsLevelCallback(token);
    }

    public int registRidingStatusCallback(IRidingStatusCallback callback){
        return mImpl.registRidingStatusCallback(callback);
    }

    public void unregistRidingStatusCallback(int token){
         mImpl.unregistRidingStatusCallback(token);
    }

    /**
     * Heart rate, cadence, br and hrv go to the implementation as they arrive.
     */
    public void updateDataValue(int heartBet,int cadence,int br, int hrv){
        mImpl.updateDataValue(heartBet, cadence, br, hrv);
    }

    public int getCurrGpsLevel(){
        return mImpl.getCurrGpsLevel();
    }

    public RidingMetaBean getCurrMetaData(){
        return mImpl.getCurrMetaData();
    }


}
