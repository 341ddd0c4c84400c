/*
 * Adds one callback that receives each notified scooter frame as a hex string.
 */
package com.elnetro.ble.scooter;

import com.elnetro.ble.BleManagerCallbacks;

/**
 * @Description:    滑板车连接回调接口
 */

public interface ScooterManagerCallback extends BleManagerCallbacks {

    void onDataResponse(String curHexFrame);

}
