/*
 * Drives GeoFenceImplService through Robolectric's shadow LocationManager and records the local
 * broadcasts it sends. The static addCircleFence adds a circle of 200 around (22.5400, 114.0500)
 * with id "100" before the service is created. A fix just inside and then one 0.02° north of the
 * centre must give FENCE_IN:100 and then FENCE_OUT:100. After resetFences, riding into the circle
 * again must add no event.
 */
package com.melvivan.map.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvivan.map.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The geofence of GeoFenceManager: a fence added before the service is up is watched once it
 * starts, and riding into and out of it reaches the app as FENCE_IN / FENCE_OUT with the fence's
 * custom id; after a reset no fence is left to report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoFenceImplServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each fix carries both the current wall-clock time and the current elapsed-realtime nanos
     * from SystemClock.
     */
    private static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void ridingThroughAFenceIsReportedWithItsId() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched on explicitly before the service starts, so the simulated GPS fixes come
        // from an enabled provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<String> events = new ArrayList<>();
        IntentFilter filter = new IntentFilter("FENCE_IN");
        filter.addAction("FENCE_OUT");
        // Registered before the service exists, so no broadcast from the first fix can be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast is recorded as action:CUSTOM_ID, for example FENCE_IN:100 for the
                // fence added below.
                events.add(intent.getAction() + ":" + intent.getStringExtra("CUSTOM_ID"));
            }
        }, filter);

        // The fence is added while no service instance exists; the test relies on the service
        // picking it up when it is created.
        GeoFenceImplService.addCircleFence(app, new LatLng(22.5400, 114.0500), 200, "100");
        // Only create() is run, so onCreate alone must bring the service up to the point of
        // watching the fence.
        ServiceController<GeoFenceImplService> service = Robolectric.buildService(GeoFenceImplService.class).create();

        // 0.0001° off the centre in each direction, well within the circle.
        shadowOf(manager).simulateLocation(fix(22.5401, 114.0501));
        shadowOf(Looper.getMainLooper()).idle();
        // the client takes a fix every 2 s at most
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 22.5600 lies 0.02° of latitude north of the centre, about 2.2 km, so this fix is outside
        // the circle.
        shadowOf(manager).simulateLocation(fix(22.5600, 114.0500));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("FENCE_IN:100", "FENCE_OUT:100"), events);

        // Called on the live service instance; 3 more seconds then pass so the client's gap
        // between fixes allows a fresh one.
        service.get().resetFences();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The same point that gave FENCE_IN before the reset.
        shadowOf(manager).simulateLocation(fix(22.5401, 114.0501));
        shadowOf(Looper.getMainLooper()).idle();
        // Still only the two earlier events, so the re-entry after the reset sent no broadcast.
        assertEquals(2, events.size());
        service.destroy();
    }
}
