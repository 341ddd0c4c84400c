package com.amap.api.maps.offlinemap;

/** Stand-in for AMap's OfflineMapCity: one city's offline map package and its download state. */
public class OfflineMapCity {
    private String city = "", code = "", url = "", version = "";
    private long size;
    private int state = OfflineMapStatus.CHECKUPDATES, completeCode;

    public String getCity() {
        return city;
    }

    public void setCity(String v) {
        city = v;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String v) {
        code = v;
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
}
