package com.amap.api.maps.offlinemap;

/** Stand-in for AMap's OfflineMapStatus codes. */
public final class OfflineMapStatus {
    public static final int CHECKUPDATES = 6, ERROR = -1, STOP = 5, LOADING = 0, UNZIP = 1, WAITING = 2,
            PAUSE = 3, SUCCESS = 4, NEW_VERSION = 7, EXCEPTION_NETWORK_LOADING = 101, EXCEPTION_AMAP = 102,
            EXCEPTION_SDCARD = 103, START_DOWNLOAD_FAILD = 1002;

    private OfflineMapStatus() {
    }
}
