/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. What the app hears from the common stages.
 */
package com.lorvevel.libcommon;

public interface LorvevelCommonListener {
    void OnRespSuccess(String stageName);

    void onNotifyAvailableDstId(byte dstType, byte dstId);

    void onNotifyReadChipName(boolean isSucceed, String chipName);

    void onNotifyReadDeviceType(byte deviceType);

    void onResponseTimeout();

    void onStopped(String error);
}
