/*
 * Holds one shared TrackInfo and the current map type, reached through a single instance that is
 * created on first use.
 */
package com.melvivan.module.riding.share;

import com.melvivan.model.TrackInfo;

public class TrackInfoManager {
    private TrackInfo mTrackInfo;
    private static TrackInfoManager sInstance;
    /**
     * 当前的地图类型
     */
    private int posType=-1;

    private TrackInfoManager(){}

    public static TrackInfoManager getInstance(){
        if(sInstance==null){
            sInstance=new TrackInfoManager();
        }
        return sInstance;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.mTrackInfo = trackInfo;
    }

    public TrackInfo getTrackInfo() {
        return mTrackInfo;
    }

    public void release(){
         this.mTrackInfo=null;
         // Dropping the instance makes the next getInstance build a new, empty manager.
         sInstance=null;
         posType=-1;
    }
    /****设置当前的地图类型*****/
    public void setPositionType(int type){
        posType=type;
    }
    /***获取当前地图类型***/
    public int getPosType() {
        return posType;
    }
}
