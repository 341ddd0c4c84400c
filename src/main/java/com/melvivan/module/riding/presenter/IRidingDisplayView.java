/*
 * Callbacks for a live riding screen: GPS signal, riding data, cadence and heart-rate values or
 * hiding their layouts, ending the ride, closing the page; the nested map view also draws a GPS
 * point list.
 */
package com.melvivan.module.riding.presenter;

import com.melvivan.aidl.riding.GpsMetaBean;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.presenter.IView;

import java.util.List;

public interface IRidingDisplayView extends IView{
    void updateGpsSignal(int signalLevel);
    void updateRidingData(RidingMetaBean result);
    void showCadenceValue(int rpm);
    void showHRValue(int hr);
    void hideHrLayout();
    void hideCadenceLayout();
    void endRidingAction();
    void finishPage();
    void updateDisplayParams(int kilometer,int speed,int ridingTime);

    interface IMapView extends IRidingDisplayView{
        void drawLine(List<GpsMetaBean> list);
    }
}
