package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation: a platform Location with the SDK's error code and address
 * fields (no reverse geocoding here: address fields stay empty unless set).
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 11;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_NOCGI_WIFI_OFFLINE = 13;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_SAME_REQ = 2;
    public static final int LOCATION_TYPE_FIX_CACHE = 4;
    public static final int LOCATION_TYPE_WIFI = 5;
    public static final int LOCATION_TYPE_CELL = 6;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType = LOCATION_TYPE_GPS;
    private String country = "", province = "", city = "", district = "", street = "", address = "",
            cityCode = "", adCode = "", aoiName = "", poiName = "", description = "";
    private int satellites;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location l) {
        super(l);
        locationType = "gps".equals(l.getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_WIFI;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int t) {
        locationType = t;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int s) {
        satellites = s;
    }

    /**
     * In this stub the status comes from the accuracy alone: 1 when it is 30 m or better and 0
     * otherwise, so the SDK's unknown status (-1) never appears.
     */
    public int getGpsAccuracyStatus() {
        return getAccuracy() <= 30 ? 1 : 0;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String v) {
        country = v;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String v) {
        province = v;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String v) {
        city = v;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String v) {
        district = v;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String v) {
        street = v;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String v) {
        address = v;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String v) {
        cityCode = v;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String v) {
        adCode = v;
    }

    /**
     * The AOI name, POI name and description have no setters in this stub, so they always read as
     * empty strings, whereas the SDK fills them from its reverse geocoding.
     */
    public String getAoiName() {
        return aoiName;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "AMapLocation{" + getLatitude() + "," + getLongitude() + " errorCode=" + errorCode + " " + errorInfo + "}";
    }
}
