/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. SppController's listeners by client id; each event goes
 * to every one of them.
 */
package com.lorvevel.liblinker.physical.spp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SppListenerMgr implements SppListener {
    private final Map<String, SppListener> mListeners = new ConcurrentHashMap<>();

    void addListener(String clientId, SppListener listener) {
        mListeners.put(clientId, listener);
    }

    void removeListener(String clientId) {
        mListeners.remove(clientId);
    }

    void clearListener() {
        mListeners.clear();
    }

    @Override public void onSppInitialized() { for (SppListener l : mListeners.values()) l.onSppInitialized(); }
    @Override public void onSppConnected() { for (SppListener l : mListeners.values()) l.onSppConnected(); }
    @Override public void onSppDisconnected() { for (SppListener l : mListeners.values()) l.onSppDisconnected(); }
    @Override public void onSppDataReceived(byte[] data) { for (SppListener l : mListeners.values()) l.onSppDataReceived(data); }
    @Override public void onSppError(int errorCode) { for (SppListener l : mListeners.values()) l.onSppError(errorCode); }
    @Override public void onSppWaitingReady() { for (SppListener l : mListeners.values()) l.onSppWaitingReady(); }
    @Override public void onSppReadyToReconnect() { for (SppListener l : mListeners.values()) l.onSppReadyToReconnect(); }
}
