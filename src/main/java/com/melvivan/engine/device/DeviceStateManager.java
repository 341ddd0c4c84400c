/*
 * Holds one app-wide LiveData of DeviceEvent values that any caller can publish to and observe.
 * setValue delivers at once on the main thread and falls back to postValue elsewhere.
 */
package com.melvivan.engine.device;

import androidx.lifecycle.MutableLiveData;

import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.utils.AppUtils;

/**
 * 设备状态数据
 */
public class DeviceStateManager {
    private static final class Holder {
        static final DeviceStateManager INSTANCE = new DeviceStateManager();
    }

    private DeviceStateManager() {
        // NO-OP
    }

    public static DeviceStateManager getInstance() {
        return Holder.INSTANCE;
    }

    private final MutableLiveData<DeviceEvent> mMutableLiveData = new MutableLiveData<>();

    /**
     * 获取LiveData
     *
     * @return liveData
     */
    public MutableLiveData<DeviceEvent> getDeviceStateLiveData() {
        return mMutableLiveData;
    }


    /**
     * postValue is delivered later on the main thread, and if several values are posted before it
     * runs, observers receive only the last one.
     */
    public void postValue(DeviceEvent omadEvent) {
        mMutableLiveData.postValue(omadEvent);
    }

    /**
     * Calling setValue off the main thread would throw, so other threads use postValue instead;
     * delivery then happens later and may skip values.
     */
    public void setValue(DeviceEvent omadEvent) {
        if (AppUtils.isMainThread()) {
            mMutableLiveData.setValue(omadEvent);
        } else {
            postValue(omadEvent);
        }
    }

}
