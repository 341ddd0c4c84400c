/*
 * Wraps an AMap OfflineMapProvince, forwarding scalar getters and setters straight to it and
 * converting its city list to and from OfflineMapCityWrapper objects. getCityList builds a new
 * wrapper list on every call, but each wrapper shares its SDK city object, so edits made through a
 * wrapper reach the province. setCityList unwraps the cities and drops null ones. It replaces the
 * province's list only when at least one city remains.
 */
package com.melvivan.map.gaode.offlinemap;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;

/**
 * 离线地图省份信息封装类
 */
public class OfflineMapProvinceWrapper {
    /**
     * Every accessor delegates here, and the no-argument constructor supplies an empty SDK
     * province.
     */
    private final OfflineMapProvince mOfflineMapProvince;

    public OfflineMapProvinceWrapper() {
        mOfflineMapProvince = new OfflineMapProvince();
    }

    public OfflineMapProvinceWrapper(OfflineMapProvince offlineMapProvince) {
        this.mOfflineMapProvince = offlineMapProvince;
    }

    public ArrayList<OfflineMapCityWrapper> getCityList() {
        // A fresh list is returned each time, so adding or removing entries in it does not change
        // the province. A null SDK list would throw NullPointerException at size().
        ArrayList<OfflineMapCity> cityList = mOfflineMapProvince.getCityList();

        ArrayList<OfflineMapCityWrapper> cityWrapperList = new ArrayList<>(cityList.size());
        for (OfflineMapCity ci : cityList) {
            cityWrapperList.add(new OfflineMapCityWrapper(ci));
        }
        return cityWrapperList;
    }


    /**
     * setProvinceCode:(设置省份码).
     *
     * @param code 省份码
     */
    public void setProvinceCode(String code) {
        mOfflineMapProvince.setProvinceCode(code);
    }


    public String getProvinceCode() {
        return mOfflineMapProvince.getProvinceCode();
    }


    public void setProvinceName(String name) {
        mOfflineMapProvince.setProvinceName(name);
    }


    public String getProvinceName() {
        return mOfflineMapProvince.getProvinceName();
    }


    /**
     * getCompleteCode:(获取省份数据包解压完成度).
     *
     * @return 返回省份数据包解压完成度。
     */
    public int getCompleteCode() {
        return mOfflineMapProvince.getcompleteCode();
    }

    /**
     * setCompleteCode:(设置省份数据包解压完成度).
     *
     * @param completeCode 完成度。
     */
    public void setCompleteCode(int completeCode) {
        mOfflineMapProvince.setCompleteCode(completeCode);
    }


    /**
     * getSize：获取省份离线地图数据包大小。
     */
    public long getSize() {
        return mOfflineMapProvince.getSize();
    }

    public void setSize(long size) {
        mOfflineMapProvince.setSize(size);
    }

    /**
     * getState：获取下载状态。
     */
    public int getState() {
        return mOfflineMapProvince.getState();
    }

    public void setState(int state) {
        mOfflineMapProvince.setState(state);
    }


    /**
     * 返回地图下载服务器地址。
     */
    public String getUrl() {
        return mOfflineMapProvince.getUrl();
    }

    public void setUrl(String url) {
        mOfflineMapProvince.setUrl(url);
    }

    /**
     * 返回当前省份地图数据包最新的版本号。
     */
    public String getVersion() {
        return mOfflineMapProvince.getVersion();
    }

    public void setVersion(String version) {
        mOfflineMapProvince.setVersion(version);
    }


    public void setCityList(ArrayList<OfflineMapCityWrapper> cities) {
        // The field is final and assigned in both constructors, so this check fails only when null
        // was passed to the wrapping constructor.
        if(mOfflineMapProvince != null){
            // Only cities whose wrapped SDK object is non-null are kept. For example, three
            // wrappers, one of them wrapping null, give a list of two. A null cities argument
            // throws NullPointerException at size().
            ArrayList<OfflineMapCity> offlineMapCities = new ArrayList<>(cities.size());
            for(OfflineMapCityWrapper cityWrapper : cities){
                OfflineMapCity city = cityWrapper.getOfflineMapCity();
                if(city!=null)
                    offlineMapCities.add(city);
            }
            // An empty result leaves the existing city list unchanged, so passing an empty list
            // cannot clear it.
            if(offlineMapCities.size()>0)
                mOfflineMapProvince.setCityList(offlineMapCities);
        }
    }
}
