/*
 * Checks AndroidLocationKit against Robolectric's shadow LocationManager, using the kit from
 * getInstance and initialising it with the test application before each start. One test denies
 * both location permissions and expects startLocation to throw LocationPressionException. The
 * other grants fine location and records every fix the listener gets. It pushes one simulated fix
 * before stopLocation and one after, and expects only the first to arrive.
 */
package com.melvivan.location.androidLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The location kit the riding service and the SOS light rest on: no positions without the
 * location permission, and each platform fix reaches the listener until stopLocation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidLocationKitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AndroidLocationKit kit = AndroidLocationKit.getInstance();

    /**
     * Runs after every test, even a failed one, so a kit taken from getInstance and started by one
     * test is stopped before the next test uses it.
     */
    @After
    public void stop() throws LocationPressionException {
        kit.stopLocation();
    }

    @Test
    public void withoutPermissionStartLocationThrows() {
        kit.initLocationKit(app);
        // The permissions are denied after initLocationKit, so the test expects the check to
        // happen when startLocation is called.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertThrows(LocationPressionException.class, () -> kit.startLocation((location, satellites) -> { }));
    }

    @Test
    public void fixesReachTheListenerUntilStopped() throws Exception {
        kit.initLocationKit(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Location> fixes = new ArrayList<>();
        kit.startLocation((location, satellites) -> fixes.add(location));
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        shadowOf(manager).simulateLocation(fix(22.54, 114.05));
        // Idling the main looper runs whatever delivery was queued on it, so the first fix reaches
        // the listener before stopLocation runs.
        shadowOf(Looper.getMainLooper()).idle();
        kit.stopLocation();
        // This fix comes after stopLocation; the size check of 1 below shows that it was not
        // delivered.
        shadowOf(manager).simulateLocation(fix(22.55, 114.06));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        // The one recorded fix is the first, at latitude 22.54, compared within 1e-9 because the
        // value is a double.
        assertEquals(22.54, fixes.get(0).getLatitude(), 1e-9);
    }

    /**
     * Builds a GPS-provider fix stamped with the current wall-clock time.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
