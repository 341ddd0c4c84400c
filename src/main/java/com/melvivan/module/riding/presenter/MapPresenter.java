/*
 * Rebuilds the track of the ride in progress for a map screen. loadRidingTrack posts work to the
 * inherited background handler, which asks RidingToolKit for the unfinished session id and hands
 * it to handlerTrack. handlerTrack reads that session's GPS table, converts each point with
 * gps84_To_Gcj02 and posts the result to the inherited mHandler. The view draws the line, and only
 * then is the riding broadcast receiver registered, so live updates extend a track that is already
 * on screen.
 */
package com.melvivan.module.riding.presenter;

import android.content.Context;

import com.melvivan.aidl.riding.GpsMetaBean;
import com.melvivan.db.DBManager;
import com.melvivan.engine.riding.caculator.RidingToolKit;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.Gps;
import com.melvivan.utils.PositionUtil;

import java.util.ArrayList;
import java.util.List;

public class MapPresenter extends RidingDisplayPresenter<IRidingDisplayView.IMapView> {

    public MapPresenter(Context context) {
        super(context);
    }

    public void loadRidingTrack(){
        // Nothing happens if the inherited background handler is null.
        if(mBackgroundHandler!=null) mBackgroundHandler.post(
                () -> RidingToolKit.getInstance().getUnfinishedRecord(this::handlerTrack));
    }

    /**
     * A session id of zero or less, or an empty table, still posts an empty list, so the view is
     * told to draw and the receiver is registered.
     */
    private void handlerTrack(long srcSessionID) {
        List<GpsMetaBean> trackList = new ArrayList<>();
        if (srcSessionID > 0) {
            String tableName = "gps_" + srcSessionID;
            ArrayList<DBGPSBean> trackPoints = DBManager.getInstance().selectGPSTable(tableName);
            if (trackPoints != null && trackPoints.size() > 0) {
                for (DBGPSBean point : trackPoints) {
                    Gps gps = PositionUtil.gps84_To_Gcj02(point.lat, point.lon);
                    GpsMetaBean bean = new GpsMetaBean();
                    bean.lat = gps.getWgLat();
                    bean.lon = gps.getWgLon();
                    trackList.add(bean);
                    // The Gps object is recycled only after its coordinates have been copied into
                    // the bean.
                    gps.recycle();
                }
            }
        }
        if(isViewAttached()){
            if(mHandler!=null){
                mHandler.post(()->{
                    // Attachment is checked again inside the post because the view can detach
                    // between posting and running.
                    if(isViewAttached()) {
                        getAttachView().drawLine(trackList);
                        registerRidingBroadcastReceiver();
                    }
                });
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
