/*
 * Keeps one shared record of the device's network type and tells registered listeners when a
 * network becomes available or the last one is lost. register stores the application context and
 * installs a ConnectivityCallback; that callback, or the NetworkBroadcastReceiver for connectivity
 * broadcasts, writes networkType through the static helpers and then calls notifyListeners. The
 * context field gates the work: the callback returns early and the permission check answers false
 * while it is null, so events are handled only between register and release. isConnected reads
 * only networkType and does not query the system.
 */
package com.melvivan.broadcast;

import com.elnetro.ble.SafeBroadcastReceiver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatus {

    public Context context;

    public List<StatusListener> listeners;
    /**
     * -1 marks "no known network"; any other value is a ConnectivityManager TYPE_* constant taken
     * from NetworkInfo.getType.
     */
    public int networkType = -1;

    public interface StatusListener {

        void onConnected();

        void onDisconnected();
    }

    public NetworkStatus() {
    }

    /**
     * INSTANCE is created the first time InstanceHolder is touched, and JVM class initialization
     * makes that creation happen once across threads.
     */
    public static NetworkStatus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * unregisterCallback needs context to reach the ConnectivityManager, so it must run before
     * context is cleared; after release, register must run again before any event is handled.
     */
    public synchronized void release() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        unregisterCallback();
        context = null;
    }

    /**
     * The list is created lazily with room for five entries; contains uses equals, so adding the
     * same listener twice keeps one entry.
     */
    public synchronized void addListener(StatusListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>(5);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(StatusListener listener) {
        if (listeners != null && listeners.size() > 0) {
            listeners.remove(listener);
        }
    }

    /**
     * Callbacks run on the calling thread while this object's lock is held; a listener that adds
     * or removes listeners from inside onConnected or onDisconnected changes the list during the
     * for-each, which ArrayList's iterator rejects with ConcurrentModificationException.
     */
    public final synchronized void notifyListeners(boolean isConnect) {
        if (listeners != null && listeners.size() > 0) {
            for (StatusListener l : listeners) {
                if (isConnect) {
                    l.onConnected();
                } else {
                    l.onDisconnected();
                }
            }
        }
    }

    public static final class InstanceHolder {
        public static final NetworkStatus INSTANCE = new NetworkStatus();
    }

    public class NetworkBroadcastReceiver extends SafeBroadcastReceiver {
        public NetworkStatus networkStatus;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            // Only the connectivity broadcast is handled; any other action is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager manager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager == null) return;
                NetworkInfo info = null;
                // Without ACCESS_NETWORK_STATE, or with no stored context, info stays null and
                // control falls to the no-connectivity branch.
                if (hasNetworkPermission(networkStatus)) {
                    info = manager.getActiveNetworkInfo();
                }
                if (info != null && info.isAvailable()) {
                    setNetworkType(networkStatus, info.getType());
                    dispatchStatus(networkStatus, true);
                } else {
                    // The extra defaults to false, so a broadcast that neither carries a usable
                    // active network nor flags no connectivity leaves networkType and the
                    // listeners untouched.
                    boolean noNetwork = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                    if (noNetwork) {
                        setNetworkType(networkStatus, -1);
                        dispatchStatus(networkStatus, false);
                    }
                }
            }
        }
    }

    /**
     * 检测网络广播的权限是否正常
     *
     * @return true:已获取权限，false否
     */
    public final boolean checkNetworkPermission() {
        if (context == null)
            return false;
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) ==
                PackageManager.PERMISSION_GRANTED;
    }


    public ConnectivityCallback networkCallback;

    public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            // A null context means register has not run or release has, so the event is dropped.
            if (getContext(NetworkStatus.this) == null) return;
            ConnectivityManager manager = (ConnectivityManager)
                    getContext(NetworkStatus.this).getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            if (manager != null && hasNetworkPermission(NetworkStatus.this)) {
                info = manager.getNetworkInfo(network);
            }
            // When the permission is missing or the network has no info, networkType keeps its
            // previous value but a connect is still reported.
            if (info != null) {
                setNetworkType(NetworkStatus.this, info.getType());
            }
            dispatchStatus(NetworkStatus.this, true);
        }

        @Override
        public void onLost(Network network) {
            if (getContext(NetworkStatus.this) == null) return;
            ConnectivityManager manager = (ConnectivityManager)
                    getContext(NetworkStatus.this).getSystemService(Context.CONNECTIVITY_SERVICE);
            int remainingType = -1;
            if (manager != null && hasNetworkPermission(NetworkStatus.this)) {
                Network[] networks = manager.getAllNetworks();
                NetworkInfo info;
                // Every network other than the lost one that is available and connected or
                // connecting qualifies, and the last one in getAllNetworks order sets the type;
                // for example, losing Wi-Fi while mobile data is up leaves networkType at
                // TYPE_MOBILE.
                for (Network net : networks) {
                    info = manager.getNetworkInfo(net);
                    if (info != null && info.isAvailable() && info.isConnectedOrConnecting()
                            && !net.equals(network)) {
                        remainingType = info.getType();
                    }
                }
            }
            if (remainingType != -1) {
                // Another network is still connected, so its type is kept and no disconnect is
                // reported.
                setNetworkType(NetworkStatus.this, remainingType);
                return;
            }
            // Losing the last network resets the type to -1 and reports a disconnect.
            setNetworkType(NetworkStatus.this, -1);
            dispatchStatus(NetworkStatus.this, false);
        }
    }

    public void register(Context context) {
        // Only the application context is kept by this long-lived singleton, and each call
        // replaces the stored one.
        this.context = context.getApplicationContext();
        if (this.context == null) return;
        // The callback is registered at most once; a repeat call only refreshes the context until
        // unregisterCallback clears networkCallback.
        if (networkCallback == null) {
            ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            networkCallback = new ConnectivityCallback();
            if (manager != null) {
                manager.registerNetworkCallback(builder.build(), networkCallback);
            }
        }
    }

    public final void unregisterCallback() {
        if (context == null) return;
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null && networkCallback != null) {
            manager.unregisterNetworkCallback(networkCallback);
            // Clearing the reference lets a later register install a fresh callback.
            networkCallback = null;
        }
    }

    /**
     * Example: TYPE_WIFI or TYPE_MOBILE gives true, while -1, TYPE_DUMMY and TYPE_BLUETOOTH give
     * false.
     */
    public boolean isConnected() {
        return networkType != -1 && networkType != ConnectivityManager.TYPE_DUMMY
                && networkType != ConnectivityManager.TYPE_BLUETOOTH;
    }

    /**
     * The four static helpers forward to instance fields and methods; the inner classes call them
     * with NetworkStatus.this or networkStatus.
     */
    public static Context getContext(NetworkStatus instance) {
        return instance.context;
    }

    public static void setNetworkType(NetworkStatus instance, int networkType) {
        instance.networkType = networkType;
    }

    public static void dispatchStatus(NetworkStatus instance, boolean isConnect) {
        instance.notifyListeners(isConnect);
    }

    public static boolean hasNetworkPermission(NetworkStatus instance) {
        return instance.checkNetworkPermission();
    }
}
