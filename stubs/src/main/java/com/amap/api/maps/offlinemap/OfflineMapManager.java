package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

/**
 * Stand-in for AMap's OfflineMapManager. The catalogue of offline packages and the packages
 * themselves come from AMap's servers, which can't be had here: the catalogue is empty, so every
 * download by name fails with AMapException as the SDK does for an unknown name, and remove reports
 * that nothing was there.
 */
public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private final OfflineMapDownloadListener listener;
    private final ArrayList<OfflineMapProvince> provinces = new ArrayList<>();

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>(provinces);
    }

    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        ArrayList<OfflineMapCity> all = new ArrayList<>();
        for (OfflineMapProvince p : provinces) all.addAll(p.getCityList());
        return all;
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<>();
    }

    public ArrayList<OfflineMapProvince> getDownloadOfflineMapProvinceList() {
        return new ArrayList<>();
    }

    public void downloadByCityName(String name) throws AMapException {
        throw new AMapException("无效的参数 - IllegalArgumentException: " + name);
    }

    public void downloadByProvinceName(String name) throws AMapException {
        throw new AMapException("无效的参数 - IllegalArgumentException: " + name);
    }

    public void updateOfflineCityByName(String name) throws AMapException {
        if (listener != null) listener.onCheckUpdate(false, name);
    }

    public void remove(String name) {
        if (listener != null) listener.onRemove(false, name, "没有该城市");
    }

    public void restart() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
