/*
 * Builds an AMap OfflineMapManager on the application context and relays its download,
 * update-check and removal callbacks to a caller-supplied listener. The constructor records
 * privacy consent flags on AMapLocationClient before it creates the manager, and any exception
 * from that creation is rethrown unchecked. The download-by-province and download-by-city methods
 * turn the SDK's AMapException into AMapExceptionWrapper. Pause, restart, remove and destroy
 * forward directly. getOfflineMapProvinceList wraps each SDK province in an
 * OfflineMapProvinceWrapper, and that wrapper shares the SDK object.
 */
package com.melvivan.map.gaode.offlinemap;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;

/**
 *离线地图管理类的封装
 */
public final class OfflineMapManagerWrapper  {
    private final OfflineMapManager mOfflineMapManager;
    /**
     * The SDK callbacks read this field through the outer-class reference, and a null value makes
     * them drop the event silently.
     */
    private OfflineMapDownloadListenerWrapper mOfflineMapDownloadListener;

    public OfflineMapManagerWrapper(Context context, OfflineMapDownloadListenerWrapper listenerWrapper) {
        this.mOfflineMapDownloadListener = listenerWrapper;
        // Privacy show and agree flags are set ahead of creating the OfflineMapManager below. Both
        // calls use the application context, so the caller's activity is not retained.
        AMapLocationClient.updatePrivacyShow(context.getApplicationContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(context.getApplicationContext(), true);
        // This anonymous adapter checks the listener field for null at each callback rather than
        // capturing the listener, so it always forwards to the field's current value.
        OfflineMapManager.OfflineMapDownloadListener downloadListener = new OfflineMapManager.OfflineMapDownloadListener() {
            /**
             * 下载进度
             */
            @Override
            public void onDownload(int status, int completeCode, String downName) {
                if (OfflineMapManagerWrapper.this.mOfflineMapDownloadListener != null) {
                    OfflineMapManagerWrapper.this.mOfflineMapDownloadListener.onDownload(status, completeCode, downName);
                }
            }

            /**
             * 更新检查结果
             * @param haveNew         是否有更新
             * @param downName        城市或省份名称
             */
            @Override
            public void onCheckUpdate(boolean haveNew, String downName) {
                if (OfflineMapManagerWrapper.this.mOfflineMapDownloadListener != null) {
                    OfflineMapManagerWrapper.this.mOfflineMapDownloadListener.onCheckUpdate(haveNew, downName);
                }
            }

            @Override
            public void onRemove(boolean success, String name, String des) {
                if (OfflineMapManagerWrapper.this.mOfflineMapDownloadListener != null) {
                    OfflineMapManagerWrapper.this.mOfflineMapDownloadListener.onRemove(success, name, des);
                }
            }
        };


        try {
            // Any exception thrown while the SDK manager is constructed becomes a
            // RuntimeException. The final field is therefore either assigned or the constructor
            // fails.
            mOfflineMapManager = new OfflineMapManager(context.getApplicationContext(), downloadListener);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * downloadByProvinceName:(按省份名字下载离线地图). <br/>
     * @param downName 			省份名字。
     * @throws AMapExceptionWrapper
     */
    public void downloadByProvinceName(String downName) throws AMapExceptionWrapper {
        try {
            // The checked AMapException is rewrapped so that callers depend only on this package's
            // exception type. downloadByCityName below follows the same pattern.
            mOfflineMapManager.downloadByProvinceName(downName);
        } catch (AMapException e) {
            throw new AMapExceptionWrapper(e);
        }
    }


    /**
     * getOfflineMapProvince:(获取所有可以下载的离线地图省份城市信息).
     * @return 返回所有可以下载的离线地图省份城市信息
     */
    public ArrayList<OfflineMapProvinceWrapper> getOfflineMapProvinceList() {
        // The wrapper list is pre-sized from the SDK list and keeps its order. For example, 34 SDK
        // provinces give 34 wrappers, each sharing its SDK object. A null list from the SDK would
        // throw NullPointerException at size().
        ArrayList<OfflineMapProvince> provinceList = mOfflineMapManager.getOfflineMapProvinceList();
        ArrayList<OfflineMapProvinceWrapper> provinceWrapperList = new ArrayList<>(provinceList.size());
        for (OfflineMapProvince province : provinceList) {
            provinceWrapperList.add(new OfflineMapProvinceWrapper(province));
        }
        return provinceWrapperList;
    }

    /**
     * downloadByCityName:(按城市名字下载离线地图). <br/>
     * @param downName 			城市名字。
     * @throws AMapExceptionWrapper
     */
    public void downloadByCityName(String downName) throws AMapExceptionWrapper {
        try {
            mOfflineMapManager.downloadByCityName(downName);
        } catch (AMapException e) {
            throw new AMapExceptionWrapper(e);
        }
    }


    /**
     * restart:(重启上一次暂停的下载).<br/>
     */
    public void restart() {
        mOfflineMapManager.restart();
    }

    /**
     * pause:(暂停下载).<br/>
     */
    public void pause(){
        mOfflineMapManager.pause();
    }

    /**
     * destroy:(销毁).<br/>
     */
    public void destroy(){
        // Releases the SDK manager. This wrapper holds no other resource of its own.
        mOfflineMapManager.destroy();
    }


    public void remove(String name){
        mOfflineMapManager.remove(name);
    }


    /**
     * Callback contract for offline map events. The status, completeCode and names are passed
     * through from the SDK without any change.
     */
    public interface OfflineMapDownloadListenerWrapper {
        void onDownload(int status, int completeCode, String downName);
        void onCheckUpdate(boolean hasNew, String name);
        void onRemove(boolean success, String name, String des);
    }
}
