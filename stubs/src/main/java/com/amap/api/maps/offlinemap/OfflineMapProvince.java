package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

/** Stand-in for AMap's OfflineMapProvince: a province's package and its cities. */
public class OfflineMapProvince {
    private String provinceName = "", provinceCode = "", url = "", version = "";
    private long size;
    private int state = OfflineMapStatus.CHECKUPDATES, completeCode;
    private ArrayList<OfflineMapCity> cityList = new ArrayList<>();

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String v) {
        provinceName = v;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String v) {
        provinceCode = v;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String v) {
        url = v;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String v) {
        version = v;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long v) {
        size = v;
    }

    public int getState() {
        return state;
    }

    public void setState(int v) {
        state = v;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int v) {
        completeCode = v;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<OfflineMapCity> v) {
        cityList = v == null ? new ArrayList<>() : v;
    }
}
