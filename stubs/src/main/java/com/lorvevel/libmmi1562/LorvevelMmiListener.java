/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. What the 1562 MMI stages report; role is
 * AgentPartnerEnum's id.
 */
package com.lorvevel.libmmi1562;

import com.lorvevel.libutils.Common.LorvevelGestureInfo;

import java.util.List;

public interface LorvevelMmiListener {
    void onReloadNv(byte role, byte status);

    void onGetVaIndex(byte role, boolean isSucceed, byte index);

    void onSetDeviceName(byte role, byte status);

    void onIrOnOff(byte onOff);

    void onGetKeyMap(byte role, boolean isSucceed, List<LorvevelGestureInfo> keyMap);
}
