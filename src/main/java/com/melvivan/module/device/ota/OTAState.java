package com.melvivan.module.device.ota;

/** The steps of a firmware update that OtaViewModel posts to the OTA screens. */
public enum OTAState {
    DOWNLOAD_OTA_FILE_SUCCESS,
    DOWNLOAD_OTA_FILE_FAIL,
    DEVICE_NOT_FIND,
    DEVICE_NOT_SUPPORT,
    RECONNECT_DFU_SERVICE,
    STOP_DFU_SERVICE,
    FIND_DFU_DEVICE_TIMEOUT,
    DFU_PB_START,
    DFU_DEVICE_DISCONNECT,
    DFU_COMPLETE,
    DFU_ABORT,
    DFU_ERROR
}
