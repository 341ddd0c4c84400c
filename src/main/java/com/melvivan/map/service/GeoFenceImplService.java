/*
 * Keeps a single geofence service that receives fences from static callers and reports fence
 * transitions inside the app. Static add calls and onCreate share a class-level lock. An add
 * either reaches the live instance's client at once, or waits in pending until onCreate drains it.
 * onCreate builds and configures the client, registers fenceReceiver for the client's
 * pending-intent action, and only then publishes the instance. onDestroy clears the instance
 * first, so later adds queue for the next start, and then it tears down the receiver, the fences
 * and the handler's client.
 */
package com.melvivan.map.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;
import com.melvivan.map.LatLng;
import com.melvivan.map.gaode.GeoFenceClientHandler;

import java.util.ArrayList;
import java.util.List;

import unnamed.FenceController;

/**
 * Runs the AMap fence client for GeoFenceManager: fences added before the service is up wait in
 * a queue, and each transition the client reports goes out as a local broadcast FENCE_IN,
 * FENCE_OUT or FENCE_STAYED with the fence's CUSTOM_ID. The client is also published to
 * GeoFenceClientHandler, so the map draws the fences.
 */
public class GeoFenceImplService extends Service implements FenceController {
    /**
     * The client's pending intent is created with this action, and it is the only action in
     * fenceReceiver's filter.
     */
    public static final String ACTION_FENCE = "com.melvivan.action.GEO_FENCE";

    public interface ServiceCallback {
        void onServiceCreated(GeoFenceImplService service);
    }

    /**
     * Set at the end of onCreate's locked block and cleared at the start of onDestroy. Read and
     * written only under the class lock.
     */
    private static GeoFenceImplService instance;
    private static ServiceCallback callback;
    /**
     * Each entry is {LatLng center or List<LatLng> points, Integer radius (0 for a polygon),
     * String customId}, in the order the fences were added.
     */
    private static final List<Object[]> pending = new ArrayList<>();

    private GeoFenceClient client;

    private final BroadcastReceiver fenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            // A missing status extra falls back to STATUS_UNKNOWN. That status, and any other
            // besides in, out and stayed, returns without a broadcast.
            switch (intent.getIntExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, GeoFence.STATUS_UNKNOWN)) {
                case GeoFence.STATUS_IN:
                    action = "FENCE_IN";
                    break;
                case GeoFence.STATUS_OUT:
                    action = "FENCE_OUT";
                    break;
                case GeoFence.STATUS_STAYED:
                    action = "FENCE_STAYED";
                    break;
                default:
                    return;
            }
            // getStringExtra gives null when the client's intent carries no custom id, so
            // CUSTOM_ID can be null.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action)
                    .putExtra("CUSTOM_ID", intent.getStringExtra(GeoFence.BUNDLE_KEY_CUSTOMID)));
        }
    };

    public static void start(Context context) {
        // Creation is asynchronous, so fences added right after this call usually land in pending
        // first.
        context.startService(new Intent(context, GeoFenceImplService.class));
    }

    /** Called at once when the service is already up, else when it has been created. */
    public static synchronized void setServiceCallback(ServiceCallback cb) {
        callback = cb;
        // This runs on the caller's thread while the class lock is held. A callback set before
        // creation fires later from onCreate instead.
        if (instance != null && cb != null) cb.onServiceCreated(instance);
    }

    public static synchronized void addCircleFence(Context context, LatLng center, int radius, String customId) {
        // The radius is boxed into the array, and addToClient unboxes it with a cast to Integer.
        add(new Object[]{center, radius, customId});
    }

    public static synchronized void addPolygonFence(Context context, List<LatLng> points, String customId) {
        // The 0 only fills the radius slot; the polygon branch of addToClient never reads it.
        add(new Object[]{points, 0, customId});
    }

    /**
     * Both callers are static synchronized, so the null check and the queueing cannot interleave
     * with onCreate's drain.
     */
    private static void add(Object[] fence) {
        if (instance != null) {
            instance.addToClient(fence);
        } else {
            pending.add(fence);
        }
    }

    @SuppressWarnings("unchecked")
    private void addToClient(Object[] fence) {
        String customId = (String) fence[2];
        // The type of slot 0 picks the fence kind: a LatLng makes a circle, anything else is cast
        // to a point list. Each point becomes a DPoint built as (latitude, longitude).
        if (fence[0] instanceof LatLng) {
            LatLng c = (LatLng) fence[0];
            client.addGeoFence(new DPoint(c.latitude, c.longitude), (Integer) fence[1], customId);
        } else {
            List<DPoint> points = new ArrayList<>();
            for (LatLng p : (List<LatLng>) fence[0]) points.add(new DPoint(p.latitude, p.longitude));
            client.addGeoFence(points, customId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        client = new GeoFenceClient(getApplicationContext());
        // OR-ing the three flags makes the client report entering, leaving and staying.
        client.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);
        client.createPendingIntent(ACTION_FENCE);
        IntentFilter filter = new IntentFilter(ACTION_FENCE);
        // The flag form of registerReceiver exists only from API 33. There the receiver is
        // registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(fenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(fenceReceiver, filter);
        }
        // The client is handed over before the instance is published, so the map sees it as soon
        // as fences can reach it.
        GeoFenceClientHandler.setGeoFenceClient(client);
        // The client is already built here, so an add that sees the instance never hits a null
        // client. Draining in the same lock as setting instance means no add can enter pending
        // after the drain and be left behind.
        synchronized (GeoFenceImplService.class) {
            instance = this;
            for (Object[] fence : pending) addToClient(fence);
            pending.clear();
            if (callback != null) callback.onServiceCreated(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service, it is not recreated until start is called again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void resetFences() {
        // The no-argument call removes every fence from the client; the service keeps running.
        client.removeGeoFence();
    }

    @Override
    public void destroy() {
        // This leads to onDestroy, which does the teardown.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Cleared before teardown, so a concurrent add goes to pending rather than into the client
        // being dismantled.
        synchronized (GeoFenceImplService.class) {
            instance = null;
        }
        unregisterReceiver(fenceReceiver);
        client.removeGeoFence();
        GeoFenceClientHandler.setGeoFenceClient(null);
        super.onDestroy();
    }
}
