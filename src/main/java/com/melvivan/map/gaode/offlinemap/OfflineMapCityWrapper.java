/*
 * Wraps an AMap OfflineMapCity and forwards each getter and setter straight to it, so callers read
 * and change the same city object that the offline map SDK holds. The no-argument constructor
 * builds a fresh empty city. The other constructor stores the given SDK city by reference, so that
 * object is shared rather than copied.
 */
package com.melvivan.map.gaode.offlinemap;

import com.amap.api.maps.offlinemap.OfflineMapCity;

/**
 *离线地图城市实体类的封装
 */

public final class OfflineMapCityWrapper {

    /**
     * Every accessor delegates here, so a change made through this wrapper is visible to anyone
     * else holding the same SDK object.
     */
    private final OfflineMapCity mOfflineMapCity;

    public OfflineMapCityWrapper(){
        mOfflineMapCity = new OfflineMapCity();
    }

    /**
     * A null argument is stored as given, and every later accessor call would then throw
     * NullPointerException.
     */
    public OfflineMapCityWrapper(OfflineMapCity offlineMapCity){
        mOfflineMapCity = offlineMapCity;
    }

    /**
     * getCompleteCode:(获取城市数据包解压完成度).
     *
     * @return 返回城市数据包解压完成度。
     */
    public int getCompleteCode(){
        // The SDK getter is spelled getcompleteCode with a lowercase c, unlike the matching
        // setter.
        return mOfflineMapCity.getcompleteCode();
    }

    /**
     * setCompleteCode:(设置城市数据包解压完成度).
     *
     * @param completeCode 完成度。
     */
    public void setCompleteCode(int completeCode){
        mOfflineMapCity.setCompleteCode(completeCode);
    }

    /**
     * Exposes the wrapped instance so that OfflineMapProvinceWrapper.setCityList can hand the SDK
     * object back to a province.
     */
    public OfflineMapCity getOfflineMapCity(){
        return mOfflineMapCity;
    }


    /**
     * getCity:(获取城市名). <br/>
     * @return 城市名。
     */
    public String getCity(){
        return mOfflineMapCity.getCity();
    }


    /**
     * getSize：获取城市离线地图数据包大小。
     */
    public long getSize() {
        return mOfflineMapCity.getSize();
    }

    public void setSize(long size) {
        mOfflineMapCity.setSize(size);
    }

    /**
     * getState：获取下载状态。
     */
    public int getState() {
        return mOfflineMapCity.getState();
    }

    public void setState(int state) {
        mOfflineMapCity.setState(state);
    }

    /**
     * 返回地图下载服务器地址。
     */
    public String getUrl() {
        return mOfflineMapCity.getUrl();
    }

    public void setUrl(String url) {
        mOfflineMapCity.setUrl(url);
    }

    /**
     * 返回当前城市地图数据包最新的版本号。
     */
    public String getVersion() {
        return mOfflineMapCity.getVersion();
    }

    public void setVersion(String version) {
        mOfflineMapCity.setVersion(version);
    }



    public void setCity(String city) {
        mOfflineMapCity.setCity(city);
    }
}
