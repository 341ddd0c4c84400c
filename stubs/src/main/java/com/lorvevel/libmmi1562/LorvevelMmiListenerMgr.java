/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. The process-wide listeners of the 1562 MMI stages, by tag;
 * each notify calls every one of them on the caller's thread.
 */
package com.lorvevel.libmmi1562;

import com.lorvevel.libutils.Common.LorvevelGestureInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LorvevelMmiListenerMgr {
    private static final LorvevelMmiListenerMgr gInstance = new LorvevelMmiListenerMgr();
    private final Map<String, LorvevelMmiListener> mListeners = new ConcurrentHashMap<>();

    public static LorvevelMmiListenerMgr getInstance() {
        return gInstance;
    }

    public void addListener(String tag, LorvevelMmiListener listener) {
        mListeners.put(tag, listener);
    }

    public void removeListener(String tag) {
        mListeners.remove(tag);
    }

    public void notifyReloadNv(byte role, byte status) {
        for (LorvevelMmiListener l : mListeners.values()) l.onReloadNv(role, status);
    }

    public void notifyGetVaIndex(byte role, boolean isSucceed, byte index) {
        for (LorvevelMmiListener l : mListeners.values()) l.onGetVaIndex(role, isSucceed, index);
    }

    public void notifySetDeviceName(byte role, byte status) {
        for (LorvevelMmiListener l : mListeners.values()) l.onSetDeviceName(role, status);
    }

    public void notifyIrOnOff(byte onOff) {
        for (LorvevelMmiListener l : mListeners.values()) l.onIrOnOff(onOff);
    }

    public void notifyGetKeyMap(byte role, boolean isSucceed, List<LorvevelGestureInfo> keyMap) {
        for (LorvevelMmiListener l : mListeners.values()) l.onGetKeyMap(role, isSucceed, keyMap);
    }
}
