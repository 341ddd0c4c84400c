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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.map.LatLng;
import com.melvivan.map.MapWrapper;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.module.riding.map.GoogleMapWrapperFragment;
import com.melvivan.module.riding.share.TrackShareActivity;
import com.melvivan.servers.RidingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import androidx.work.impl.WorkManagerImpl;

import com.melvivan.db.DBManager;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.entities.Gps;
import com.melvivan.utils.PositionUtil;
import com.melvivan.widget.RidingDataChart;
import com.melvivan.model.RecordListItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.map.PlainMap;
import unnamed.AndroidUtils;
import unnamed.DatabaseManager;
import unnamed.RidingController;
import unnamed.RidingRecordManager;
import unnamed.UserSessionManager;

/**
 * The riding jobs from the Riding tab of the home screen: a ride recorded on simulated fixes, then its history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Taps.PHONE)
public class RidingJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<RidingService> service;

    /** The system's part: location on and allowed, and RidingService answering its binding. */
    @Before
    public void system() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Robolectric installs no manifest provider by itself; the ride provider also starts WorkManager.
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        service = Robolectric.buildService(RidingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RidingService.class), service.get().onBind(null));
        service.create();
    }

    /** Each test's application is a new process: the process-wide controller, ride state and database handles start over. */
    @After
    public void stopService() {
        RidingController.getInstance().release();
        RidingController.getInstance().context = null;
        DBManager.getInstance().resetDB();
        DatabaseManager.Holder.instance = new DatabaseManager();
        service.destroy();
        WorkManagerImpl.setDelegate(null);
        // A ride left running would be resumed on the next app's service connection, and its id hidden from the next history list.
        RidingRecordManager.getInstance().unregisterObserver();
        RidingRecordManager.getInstance().resetState();
        // A new process has no user loaded or logged in, and no tap of the last test's to take the next for a double tap.
        UserSessionManager.getInstance().logout();
        AndroidUtils.lastClickTime = 0;
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Wall time, for the app's own threads (Robolectric's SystemClock.sleep only moves its clock). */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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

    /** The riding service's own thread has done what it was asked (start, pause, go on): the fixes that follow count. */
    private static boolean ridingServiceIdle() {
        return ShadowLooper.getAllLoopers().stream()
                .filter(looper -> "ridingHandler".equals(looper.getThread().getName()) && looper.getThread().isAlive())
                .allMatch(looper -> shadowOf(looper).isIdle());
    }

    /** A user's tap: the app's buttons ignore a second tap within half a second of wall time (the last tap is forgotten). */
    private static void tap(View view) {
        AndroidUtils.lastClickTime = 0;
        Taps.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** One GPS fix a second, 0.0005 degrees (about 55.6 m) north per step. */
    private void fix(int step) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2300 + step * 0.0005);
        location.setLongitude(121.4700);
        location.setAccuracy(5);
        location.setSpeed(5);
        location.setTime(1_700_000_000_000L + step * 1000L);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private FragmentActivity startRideFromTheRidingTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(R.id.home_bottom_nag_riding_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.start_riding_img_btn).performClick();
        service.withIntent(waitForStart(() -> shadowOf(app).getNextStartedService(), RidingService.class)).startCommand(0, 1);
        // The tab's first-visit guide may come first; the riding screen follows the service's answer.
        Intent display = waitForStart(() -> shadowOf(home).getNextStartedActivity(), RidingDisplayActivity.class);
        FragmentActivity riding = Robolectric.buildActivity(RidingDisplayActivity.class, display).setup().get();
        waitFor(RidingJobsTest::ridingServiceIdle);
        return riding;
    }

    /** Pauses the ride, taps finish and confirms the riding screen's dialog; returns the dialog's message. */
    private static String finishRide(FragmentActivity riding) {
        tap(riding.findViewById(R.id.act_riding_pause_iv));
        tap(riding.findViewById(R.id.act_riding_finish_tv));
        Fragment display = riding.getSupportFragmentManager().findFragmentByTag("RidingDisplayFragment");
        DialogFragment dialog = (DialogFragment) display.getChildFragmentManager().findFragmentByTag("CommAlertDialog");
        String message = ((android.widget.TextView) dialog.requireDialog().findViewById(R.id.dialog_msg_tv)).getText().toString();
        dialog.requireDialog().findViewById(R.id.positive_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return message;
    }

    /** Opens the history list (page 2) as the history screen's list button does. */
    private RidingRecordListFragment historyList() {
        Intent intent = new Intent(app, HistoryRecordActivity.class).putExtra("KEY_PAGE_INDEX", 2);
        FragmentActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, intent).setup().get();
        RidingRecordListFragment list = (RidingRecordListFragment) history.getSupportFragmentManager().findFragmentByTag("RidingRecordFragment");
        // The list loads when its refresh spinner has grown in; Robolectric draws no frames, so it is told here.
        list.refreshLayout.onRefresh();
        waitFor(() -> !list.isLoading);
        return list;
    }

    @Test
    public void rideIsRecordedPausedResumedFinishedAndListed() {
        FragmentActivity riding = startRideFromTheRidingTab();
        for (int step = 0; step < 4; step++) fix(step);
        tap(riding.findViewById(R.id.act_riding_pause_iv));
        tap(riding.findViewById(R.id.act_riding_pause_iv));
        waitFor(RidingJobsTest::ridingServiceIdle);
        for (int step = 4; step < 8; step++) fix(step);
        // The ride's data is broadcast to the app's own receivers only.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "com.livallsports_riding_data_action".equals(i.getAction()))
                && sent.stream().filter(i -> "com.livallsports_riding_data_action".equals(i.getAction()))
                .allMatch(i -> app.getPackageName().equals(i.getPackage())));
        assertEquals(riding.getString(R.string.record_end_hint), finishRide(riding));
        // The ride ends on the riding screen's own thread; then the kept ride's track opens.
        Intent open = waitForStart(() -> shadowOf(riding).getNextStartedActivity(), RidingTrackActivity.class);
        // Its share icon opens the ride's share screen; its back icon leaves the page.
        FragmentActivity track = Robolectric.buildActivity(RidingTrackActivity.class, open).setup().get();
        waitFor(() -> !lines(track.getWindow().getDecorView()).isEmpty());
        tap(track.findViewById(R.id.frag_riding_track_share_iv));
        waitForStart(() -> shadowOf(track).getNextStartedActivity(), TrackShareActivity.class);
        tap(track.findViewById(R.id.frag_riding_track_back_iv));
        assertTrue(track.isFinishing());

        RidingRecordListFragment list = historyList();
        assertEquals(1, list.records.size());
        RecordListItem ride = list.records.get(0);
        // 7 steps of 55.6 m, one riding second per fix.
        assertEquals("0.39", ride.distance);
        assertEquals("00:00:08", ride.ridingTime);
    }

    @Test
    public void rideWithoutAFixIsNotKept() {
        FragmentActivity riding = startRideFromTheRidingTab();
        long[] recordId = {-1};
        waitFor(() -> {
            RidingController.getInstance().getUnfinishedRecord(id -> recordId[0] = id);
            return recordId[0] > 0;
        });
        assertNotNull(DBManager.getInstance().selectRidingRecordTable(recordId[0]));
        assertEquals(riding.getString(R.string.record_is_short_hint), finishRide(riding));
        waitFor(() -> DBManager.getInstance().selectRidingRecordTable(recordId[0]) == null);
        assertTrue(historyList().records.isEmpty());
    }

    /** The default (oversea) build's map page, opened from the ride: its track and camera follow the fixes. */
    @Test
    public void mapPageFollowsTheFixesAndShowsTheTrack() {
        FragmentActivity riding = startRideFromTheRidingTab();
        fix(0);
        tap(riding.findViewById(R.id.act_riding_display_map_iv));
        Intent open = waitForStart(() -> shadowOf(riding).getNextStartedActivity(), RidingDisplayActivity.class);
        ActivityController<RidingDisplayActivity> page = Robolectric.buildActivity(RidingDisplayActivity.class, open).setup();
        FragmentActivity mapPage = page.get();
        GoogleMapWrapperFragment map = (GoogleMapWrapperFragment) mapPage.getSupportFragmentManager().findFragmentByTag("MapFragment");
        waitFor(() -> map.mapWrapper != null);
        fix(1);
        fix(2);
        // The ride's points are GCJ-02, as the map shows them.
        Gps last = PositionUtil.gps84_To_Gcj02(31.2310, 121.4700);
        waitFor(() -> map.lastLocation != null && Math.abs(map.lastLocation.latitude - last.getWgLat()) < 1e-9);
        List<PlainMap.Shape> track = lines(mapPage.getWindow().getDecorView());
        assertEquals(last.getWgLat(), track.get(track.size() - 1).points.get(1)[0], 1e-9);
        // The camera follows the rider.
        assertEquals(last.getWgLat(), ((PlainMap) map.mapView.mapView.getChildAt(0)).lat, 1e-9);
        // The location icon over the map switches following from gliding to jumping to the rider, and shows it.
        ImageView locate = mapPage.findViewById(R.id.frag_riding_map_location_iv);
        Taps.tap(locate);
        assertEquals(R.drawable.riding_map_location, shadowOf(locate.getDrawable()).getCreatedFromResId());
        // The satellite icon switches the map to satellite and back, its icon following.
        ImageView satellite = mapPage.findViewById(R.id.frag_riding_map_satellite_iv);
        PlainMap plain = (PlainMap) map.mapView.mapView.getChildAt(0);
        tap(satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, plain.mapType);
        assertEquals(R.drawable.riding_map_satellite_icon, shadowOf(satellite.getDrawable()).getCreatedFromResId());
        tap(satellite);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, plain.mapType);
        assertEquals(R.drawable.map_type_normal, shadowOf(satellite.getDrawable()).getCreatedFromResId());
        // A camera animation asked with a callback reports its end.
        boolean[] finished = new boolean[1];
        map.mapWrapper.animateCamera(new LatLng(31.2315, 121.4700), 0, 16, 0, 300, new MapWrapper.CancelableCallbackWrapper() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        waitFor(() -> finished[0]);

        // The phone is locked past the page's 15 s location timeout, then unlocked: the rider is shown once again.
        page.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        page.resume();
        fix(3);
        Gps next = PositionUtil.gps84_To_Gcj02(31.2315, 121.4700);
        waitFor(() -> map.lastLocation != null && Math.abs(map.lastLocation.latitude - next.getWgLat()) < 1e-9);
        assertEquals(2, ((PlainMap) map.mapView.mapView.getChildAt(0)).shapes().stream().filter(s -> s.kind == PlainMap.MARKER).count());
        noLineFromZeroAndValuesApart(mapPage);
    }

    /** After the lock no point of the map lies at 0N 0E, and the page's ride values each have a size and lie apart. */
    private static void noLineFromZeroAndValuesApart(FragmentActivity mapPage) {
        assertTrue(lines(mapPage.getWindow().getDecorView()).stream().flatMap(l -> l.points.stream()).noneMatch(p -> p[0] == 0 && p[1] == 0));
        List<android.graphics.Rect> values = new ArrayList<>();
        for (int id : new int[]{R.id.left_value_tv, R.id.middle_value_tv, R.id.right_value_tv}) {
            View v = mapPage.findViewById(id);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            android.graphics.Rect r = new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            assertTrue(r.width() > 0 && r.height() > 0 && values.stream().noneMatch(o -> android.graphics.Rect.intersects(o, r)));
            values.add(r);
        }
    }

    /** The map stand-in's lines on a screen. */
    private static List<PlainMap.Shape> lines(View view) {
        List<PlainMap.Shape> found = new ArrayList<>();
        if (view instanceof PlainMap) {
            for (PlainMap.Shape shape : ((PlainMap) view).shapes()) if (shape.kind == PlainMap.LINE) found.add(shape);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(lines(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void storedRideShowsItsTrackIsRenamedAndDeleted() {
        // A ride kept earlier: 1.2 km with five points.
        DBRidingRecordBean stored = new DBRidingRecordBean();
        stored.name = "Morning riding";
        stored.distance = 1.2;
        stored.riding_second = 300;
        stored.total_second = 320;
        stored.start_time = 1_700_000_000_000L;
        stored.valid = 1;
        stored.userId = "00000";
        long id = DBManager.getInstance().insertRidingRecord(stored);
        for (int i = 0; i < 5; i++) {
            DBGPSBean point = new DBGPSBean();
            point.lat = 31.23 + i * 0.0027;
            point.lon = 121.47;
            point.distance = i * 0.3;
            point.riding_second = i * 75L;
            point.speed = 14.4f;
            point.elevation = 20 + i;
            point.timestamp = stored.start_time + i * 75_000L;
            DBManager.getInstance().insertGpsData(app, point, id);
        }

        RidingRecordListFragment list = historyList();
        assertEquals(1, list.records.size());
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        tap(list.recyclerView.getChildAt(0));
        Intent open = waitForStart(() -> shadowOf(list.requireActivity()).getNextStartedActivity(), RidingTrackActivity.class);
        FragmentActivity track = Robolectric.buildActivity(RidingTrackActivity.class, open).setup().get();
        waitFor(() -> lines(track.getWindow().getDecorView()).stream().anyMatch(line -> line.points.size() == 5));
        // The chart icon opens the sheet: each chart holding values has a size, over the sheet's background.
        tap(track.findViewById(R.id.frag_riding_track_chart_iv));
        assertNotNull(track.findViewById(R.id.header_bottom_sheet).getBackground());
        ViewGroup charts = track.findViewById(R.id.chart_container_ll);
        int drawn = 0;
        for (int i = 0; i < charts.getChildCount(); i++) {
            View chart = charts.getChildAt(i).findViewById(R.id.track_line_chart);
            if (chart == null || ((RidingDataChart) chart).getData() == null || ((RidingDataChart) chart).getData().getEntryCount() == 0) continue;
            assertTrue(chart.getWidth() > 0 && chart.getHeight() > 0);
            drawn++;
        }
        assertEquals(2, drawn);

        tap(track.findViewById(R.id.edit_record_name_iv));
        DialogFragment rename = (DialogFragment) track.getSupportFragmentManager().findFragmentByTag("EditRecordNameDialogFragment");
        ((EditText) rename.requireDialog().findViewById(R.id.edit_activation_edt)).setText("Lake loop");
        rename.requireDialog().findViewById(R.id.edit_record_name_confirm_tv).performClick();
        waitFor(() -> "Lake loop".equals(DBManager.getInstance().selectRidingRecordTable(id).name));

        list.recyclerView.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AndroidUtils.lastClickTime = 0;
        DialogFragment delete = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("DeleteRecordDialog");
        delete.requireDialog().findViewById(R.id.positive_tv).performClick();
        waitFor(() -> list.records.isEmpty());
        assertEquals(null, DBManager.getInstance().selectRidingRecordTable(id));
    }

    @Test
    public void uploadedRideIsRenamedOnTheServer() throws Exception {
        RideFixture.setUp();
        String token = RideFixture.logIn();
        long id = RideFixture.storeRide("Morning riding");
        RidingRecordListFragment list = historyList();
        RideFixture.waitFor(() -> DatabaseManager.getInstance().getRecordById(id).server_id > 0);
        // The list shows its row once the worker's load has reached the screen.
        RideFixture.waitFor(() -> {
            list.recyclerView.measure(0, 0);
            list.recyclerView.layout(0, 0, 1080, 1920);
            return list.recyclerView.getChildCount() > 0;
        });
        tap(list.recyclerView.getChildAt(0));
        Intent open = waitForStart(() -> shadowOf(list.requireActivity()).getNextStartedActivity(), RidingTrackActivity.class);
        FragmentActivity track = Robolectric.buildActivity(RidingTrackActivity.class, open).setup().get();
        waitFor(() -> !lines(track.getWindow().getDecorView()).isEmpty());

        tap(track.findViewById(R.id.edit_record_name_iv));
        DialogFragment rename = (DialogFragment) track.getSupportFragmentManager().findFragmentByTag("EditRecordNameDialogFragment");
        ((EditText) rename.requireDialog().findViewById(R.id.edit_activation_edt)).setText("Lake loop");
        rename.requireDialog().findViewById(R.id.edit_record_name_confirm_tv).performClick();
        RideFixture.waitFor(() -> "Lake loop".contentEquals(((TextView) track.findViewById(R.id.record_name_tv)).getText()));
        String rides = RideFixture.post("/api/riding/lists", new okhttp3.FormBody.Builder().add("token", token).add("pageindex", "1"));
        assertEquals("Lake loop", new org.json.JSONObject(rides).getJSONArray("data").getJSONObject(0).getString("activity_name"));
    }
}
