/*
 * Keeps a single process-wide registry that forwards events to every registered
 * LorvevelCommonListener. getInstance creates the instance lazily under a static lock. Listeners
 * are stored in a ConcurrentHashMap keyed by a string tag. Add, remove and clear also lock on the
 * instance, but each notify method walks the map's values without that lock. A listener added or
 * removed during a broadcast may or may not receive it. Each notify method passes its arguments
 * unchanged to the matching callback of every listener.
 */
package com.lorvevel.libcommon;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.concurrent.ConcurrentHashMap;

public class LorvevelCommonListenerMgr {
    private static LorvevelCommonListenerMgr gSingletonInstance = null;
    private static Object gSingletonLock = new Object();
    private static final String TAG = "LorvevelCommonListenerMgr";
    LorvevelLogger gLogger = LorvevelLogger.getInstance();
    private ConcurrentHashMap<String, LorvevelCommonListener> mAddrListenerMap =
            new ConcurrentHashMap();

    private LorvevelCommonListenerMgr() {
    }

    public static LorvevelCommonListenerMgr getInstance() {
        synchronized(gSingletonLock){
            // The check sits inside the lock so two first callers cannot each create their own
            // instance.
            if(gSingletonInstance == null) {
                gSingletonInstance = new LorvevelCommonListenerMgr();
            }
        }
        return gSingletonInstance;
    }

    public void notifyAppListenersSuccess(String content) {
        // Iteration over a ConcurrentHashMap view is weakly consistent, so concurrent add or
        // remove calls do not throw here.
        for (LorvevelCommonListener listener : mAddrListenerMap.values()) {
            if (listener != null) {
                listener.OnRespSuccess(content);
            }
        }

    }

    public void notifyAvailableDstId(byte dstType, byte dstId) {
        for (LorvevelCommonListener listener : mAddrListenerMap.values()) {
            if (listener != null) {
                listener.onNotifyAvailableDstId(dstType, dstId);
            }
        }
    }
    public void notifyReadChipName(boolean isSucceed, String chipName) {
        for (LorvevelCommonListener listener : mAddrListenerMap.values()) {
            if (listener != null) {
                listener.onNotifyReadChipName(isSucceed, chipName);
            }
        }
    }

    public void notifyReadDeviceType(byte deviceType) {
        for (LorvevelCommonListener listener : mAddrListenerMap.values()) {
            if (listener != null) {
                listener.onNotifyReadDeviceType(deviceType);
            }
        }
    }



    public void onResponseTimeout() {
        for (LorvevelCommonListener listener : mAddrListenerMap.values()) {
            if (listener != null) {
                listener.onResponseTimeout();
            }
        }
    }

    public void onStopped(String error) {
        gLogger.d(TAG, "onStopped: " + error);
        for (LorvevelCommonListener listener : mAddrListenerMap.values()) {
            if (listener != null) {
                listener.onStopped(error);
            }
        }
    }

    public void clearListener() {
        gLogger.d(TAG, "clearListener");
        synchronized(this) {
            mAddrListenerMap.clear();
            gLogger.d(TAG, "cleared");
        }
    }

    public void addListener(String tag, LorvevelCommonListener cb) {
        synchronized(this) {
            // A null tag or null callback is ignored without any log entry.
            if (tag == null || cb == null) return;
            // A duplicate tag keeps the listener registered first. The new callback is dropped,
            // not swapped in.
            if (mAddrListenerMap.containsKey(tag)) return;
            gLogger.d(TAG, "addListener: tag = " + tag);
            mAddrListenerMap.put(tag, cb);
        }
    }

    public void removeListener(String tag) {
        gLogger.d(TAG, "removeListener: tag = " + tag);
        synchronized(this) {
            if (tag == null) return;
            // Removing a tag that is not registered does nothing.
            mAddrListenerMap.remove(tag);
            gLogger.d(TAG, "removed");
        }
    }
}
