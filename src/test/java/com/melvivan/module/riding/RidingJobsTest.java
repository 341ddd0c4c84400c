package com.melvivan.module.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.servers.RidingService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubs.server.StubServer;
import unnamed.RidingController;
import unnamed.RidingRecordManager;

/**
 * The riding jobs from the Riding tab of the home screen: a ride recorded on simulated fixes, then its history.
 * Pending (Maven ignores src/test/pending): the tab inflates and its start button is tapped, but the riding
 * screen is not started yet after the tap (waitFor in startRideFromTheRidingTab); see the s6riding report.
 */
@RunWith(RobolectricTestRunner.class)
public class RidingJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<RidingService> service;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The system's part: location on and allowed, and RidingService answering its binding. */
    @Before
    public void system() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        org.robolectric.shadows.ShadowLog.stream = System.out; com.melvivan.location.log.RidingTrackLogger.init(app, true, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Robolectric installs no manifest provider by itself; the ride provider also starts WorkManager.
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        service = Robolectric.buildService(RidingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RidingService.class), service.get().onBind(null));
        service.create();
    }

    @After
    public void stopService() {
        RidingController.getInstance().release();
        service.destroy();
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next intent started for the given component, skipping others. */
    private static Intent waitForStart(Supplier<Intent> next, Class<?> component) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = next.get(); i != null && found[0] == null; i = next.get()) {
                if (component.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A user's tap: the app's buttons ignore a second tap within half a second of wall time. */
    private static void tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setSpeed(5);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Activity startRideFromTheRidingTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(R.id.home_bottom_nag_riding_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.start_riding_img_btn).performClick();
        service.withIntent(waitForStart(() -> shadowOf(app).getNextStartedService(), RidingService.class)).startCommand(0, 1);
        // The tab's first-visit guide may come first; the riding screen follows the service's answer.
        Intent display = waitForStart(() -> shadowOf(home).getNextStartedActivity(), RidingDisplayActivity.class);
        return Robolectric.buildActivity(RidingDisplayActivity.class, display).setup().get();
    }

    /** Opens the history list (page 2) as the history screen's list button does. */
    private RidingRecordListFragment historyList() {
        Intent intent = new Intent(app, HistoryRecordActivity.class).putExtra("KEY_PAGE_INDEX", 2);
        FragmentActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, intent).setup().get();
        RidingRecordListFragment list = (RidingRecordListFragment) history.getSupportFragmentManager().findFragmentByTag("RidingRecordFragment");
        waitFor(() -> !list.isLoading);
        return list;
    }

    private static void confirm(Fragment host, String tag) {
        DialogFragment dialog = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
        dialog.requireDialog().findViewById(R.id.positive_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rideIsRecordedPausedResumedFinishedAndListed() {
        FragmentActivity riding = (FragmentActivity) startRideFromTheRidingTab();
        long t = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            fix(31.2300 + i * 0.0005, 121.4700, t + i * 10_000L);
        }
        tap(riding.findViewById(R.id.act_riding_pause_iv));
        tap(riding.findViewById(R.id.act_riding_pause_iv));
        for (int i = 4; i < 8; i++) {
            fix(31.2300 + i * 0.0005, 121.4700, t + i * 10_000L);
        }
        tap(riding.findViewById(R.id.act_riding_finish_tv));
        Fragment display = riding.getSupportFragmentManager().findFragmentByTag("RidingDisplayFragment");
        confirm(display, "CommAlertDialog");
        waitFor(() -> historyList().records.size() == 1);
    }
}
