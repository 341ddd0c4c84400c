package com.melvivan.module.riding;

import static com.melvivan.module.riding.RideFixture.logIn;
import static com.melvivan.module.riding.RideFixture.post;
import static com.melvivan.module.riding.RideFixture.storeRide;
import static com.melvivan.module.riding.RideFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.model.RecordListItem;
import com.melvivan.entities.DBRidingRecordBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.server.StubServer;
import unnamed.DatabaseManager;
import unnamed.UserSessionManager;
import unnamed.RecordManager;
import unnamed.RidingStatisticsManager;

/**
 * The ride history's sync with the stand-in server: a stored ride uploaded when the list
 * opens (with its thumbnail, track file and the server's totals), one the server refuses left
 * pending, and the rides of a new phone downloaded into its empty history.
 */
@RunWith(RobolectricTestRunner.class)
public class RideSyncTest {

    @Before
    public void setUp() {
        RideFixture.setUp();
    }

    /** A new process has no user loaded: the next test's login waits for its own app start to load one (RideFixture.logIn). */
    @After
    public void tearDown() {
        UserSessionManager.getInstance().logout();
    }

    private static ActivityController<HistoryRecordActivity> openList() {
        // The history's list button opens the list page (HistoryRecordActivity.onListClick).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class);
        intent.putExtra("KEY_PAGE_INDEX", 2);
        return Robolectric.buildActivity(HistoryRecordActivity.class, intent).setup();
    }

    @Test
    public void storedRideIsUploadedWhenTheListOpensAndTheServerTotalsAreTaken() throws Exception {
        String token = logIn();
        long id = storeRide("Upload ride");

        ActivityController<HistoryRecordActivity> list = openList();
        waitFor(() -> DatabaseManager.getInstance().getRecordById(id).uploaded == 1);

        JSONArray rides = new JSONObject(post("/api/riding/lists", new FormBody.Builder()
                .add("token", token).add("pageindex", "1"))).getJSONArray("data");
        assertEquals(1, rides.length());
        assertEquals("Upload ride", rides.getJSONObject(0).getString("activity_name"));
        assertEquals(rides.getJSONObject(0).getLong("activity_id"), DatabaseManager.getInstance().getRecordById(id).server_id);
        assertTrue(DatabaseManager.getInstance().getRecordById(id).gpx_url.endsWith(".gpx"));
        waitFor(() -> RidingStatisticsManager.getInstance().getTimes() == 1);
        assertEquals(1.5f, RidingStatisticsManager.getInstance().getDistance(), 0.001f);
        list.destroy();
    }

    /** Rides finished while their upload can't answer (the server is down) count on the Riding tab at once. */
    @Test
    public void ridesFinishedWhileTheServerIsDownCountOnTheRidingTab() throws Exception {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_bottom_nag_riding_ll).performClick();
        // The tab has taken this user's totals (none yet).
        waitFor(() -> !RidingStatisticsManager.getInstance().getSavedStatistics().isEmpty());
        StubServer.stop();
        RecordManager uploads = RecordManager.getInstance();
        RecordManager.UploadResult before = uploads.progress;
        for (String name : new String[]{"First ride", "Second ride"}) {
            // A ride's end opens its track page (RidingDisplayFragment).
            Robolectric.buildActivity(RidingTrackActivity.class, new Intent(home, RidingTrackActivity.class)
                    .putExtra("KEY_HISTORY_TRACK_RECORD_ID", storeRide(name)).putExtra("KEY_FROM_RIDING_PAGE", true)).setup();
        }
        TextView count = home.findViewById(R.id.riding_count_tv);
        waitFor(() -> "2".contentEquals(count.getText()));
        // Their upload (the track page's) fails; its batch ends here, else a late failure of it
        // lands in the next test's batch.
        waitFor(() -> uploads.progress != before && uploads.completeListener == null && !uploads.isTaskRunning());
    }

    @Test
    public void rideTheServerRefusesStaysPending() throws Exception {
        logIn();
        long id = storeRide("Refused ride");
        // An earlier try made its thumbnail and track file, but the storage no longer holds the
        // file: the upload resumes at the ride's upload, which the server refuses.
        DBRidingRecordBean bean = DatabaseManager.getInstance().getRecordById(id);
        bean.thumb_url = RideFixture.server + "/thumb/gone.png";
        bean.gpx_url = RideFixture.server + "/gpx/track/gone.gpx";
        // Stored as the upload stores them (RecordManager.updateThumbUrl, updateGpxUrl).
        DatabaseManager.getInstance().deleteRecordRow(bean);
        DatabaseManager.getInstance().updateRecord(bean);
        AtomicReference<RecordManager.UploadResult> result = new AtomicReference<>();
        RecordManager.getInstance().enqueueWithListener(List.of(id), UserSessionManager.getInstance().getToken(),
                "1.0", "en", result::set);
        waitFor(() -> result.get() != null);

        assertEquals(0, result.get().thumbDone);
        assertEquals(List.of(id), result.get().recordIds);
        assertEquals(0, DatabaseManager.getInstance().getRecordById(id).uploaded);
    }

    @Test
    public void ridesOfTheAccountDownloadIntoAnEmptyHistory() throws Exception {
        String token = logIn();
        // Rides another phone uploaded: their track files are in the storage.
        String sts = new JSONObject(post("/api/oss/Ststoken/index", new FormBody.Builder()))
                .getJSONObject("data").getString("SecurityToken");
        for (String name : new String[]{"Older ride", "Newer ride"}) {
            new OkHttpClient().newCall(new Request.Builder().url(RideFixture.server + "/oss/tracks/track/" + name + ".gpx")
                    .header("x-oss-security-token", sts).put(RequestBody.create(new byte[]{1})).build()).execute().close();
            post("/v5/riding/upV2", new FormBody.Builder().add("token", token).add("path_id", name)
                    .add("gpx_url", RideFixture.server + "/gpx/track/" + name + ".gpx").add("start_date", "1700000000")
                    .add("end_date", "1700000600").add("distance", "2.5").add("time_active", "560")
                    .add("activity_name", name).add("activity_type", "1"));
        }

        ActivityController<HistoryRecordActivity> list = openList();
        RecyclerView rv = list.get().findViewById(R.id.frag_riding_record_list_rv);
        // The list loads when its pull-to-refresh spinner has come down (the spinner's animation
        // doesn't run here): its refresh listener is called as the spinner calls it.
        RidingRecordListFragment fragment = (RidingRecordListFragment) list.get().getSupportFragmentManager()
                .findFragmentByTag("RidingRecordFragment");
        fragment.onRefresh();
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        TextView first = rv.getChildAt(0).findViewById(R.id.item_history_record_new_time);
        assertEquals("Newer ride", first.getText().toString());
        List<String> names = new ArrayList<>();
        for (RecordListItem item : fragment.records) {
            names.add(item.recordName);
        }
        assertEquals(List.of("Newer ride", "Older ride"), names);
        assertEquals(2, DatabaseManager.getInstance().getRecordsByName(UserSessionManager.getInstance().getUserId()).size());
        list.destroy();
    }

    /** A user of miles deletes a ride the server hasn't taken yet (it is down): the totals lose the ride's 1.5 km. */
    @Test
    public void pendingRideDeletedInMilesLeavesNoDistance() throws Exception {
        logIn();
        unnamed.PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "keyMeasureUnitMile", true);
        StubServer.stop();
        storeRide("Pending ride");
        // A new process has no totals; its start counts the stored ride in (nothing saved for this user yet).
        RidingStatisticsManager.getInstance().reset();
        RidingStatisticsManager.getInstance().restoreStatistics();
        waitFor(() -> RidingStatisticsManager.getInstance().getDistance() == 1.5f);
        ActivityController<HistoryRecordActivity> list = openList();
        RidingRecordListFragment fragment = (RidingRecordListFragment) list.get().getSupportFragmentManager()
                .findFragmentByTag("RidingRecordFragment");
        fragment.onRefresh();
        waitFor(() -> fragment.records.size() == 1 && !fragment.isLoading);
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1080, 1920);
        fragment.recyclerView.getChildAt(0).performLongClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        unnamed.AndroidUtils.lastClickTime = 0;
        androidx.fragment.app.DialogFragment delete = (androidx.fragment.app.DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("DeleteRecordDialog");
        delete.requireDialog().findViewById(R.id.positive_tv).performClick();
        waitFor(() -> fragment.records.isEmpty());
        assertEquals(0f, RidingStatisticsManager.getInstance().getDistance(), 0.01f);
        list.destroy();
    }
}
