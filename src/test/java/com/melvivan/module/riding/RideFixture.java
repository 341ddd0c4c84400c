package com.melvivan.module.riding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import com.melvivan.application.ElnetroApp;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.model.UserInfo;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import unnamed.DatabaseManager;
import unnamed.UploadRecordManager;
import unnamed.UserSessionManager;

/** The stand-in server, a logged-in user and a stored ride, for the ride history's tests. */
public final class RideFixture {
    public static String server;

    private RideFixture() {
    }

    /** Before each test: the server, the ride provider (WorkManager) and a fresh upload limiter. */
    public static void setUp() {
        server = StubServer.start();
        WorkManagerImpl.setDelegate(null);
        ElnetroApp.appContext = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        DatabaseManager.getInstance().openDatabase(RuntimeEnvironment.getApplication());
        // A fresh start has made no upload yet (the limiter allows one every 20 s).
        UploadRecordManager.getInstance().rateLimiter.evict("UploadRecordManager");
    }

    public static String post(String path, FormBody.Builder form) throws Exception {
        Request request = new Request.Builder().url(server + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Logs a new user of the stand-in in; returns its token. */
    public static String logIn() throws Exception {
        // The app's start loads the stored user (none) off the main thread; a login before that load would be undone.
        waitFor(() -> UserSessionManager.getInstance().userLoaded);
        JSONObject data = new JSONObject(post("/api/other/anonymous/get_unused_user", new FormBody.Builder()))
                .getJSONObject("data");
        UserSessionManager.getInstance().setUser(data.getString("token"), data.getString("user_id"));
        UserSessionManager.getInstance().setUserInfo(new UserInfo());
        return data.getString("token");
    }

    /** A finished ride of the current user, stored with its track as the ride's finish stores it. */
    public static long storeRide(String name) {
        DatabaseManager db = DatabaseManager.getInstance();
        ContentValues values = new ContentValues();
        values.put("user_id", UserSessionManager.getInstance().getUserId());
        values.put("start_time", 1_700_000_000_000L);
        values.put("name", name);
        values.put("distance", 1.5);
        values.put("riding_second", 300);
        values.put("total_second", 320);
        values.put("calorie", 38.4f);
        values.put("activity_type", 1);
        long id = db.insertValues(values);
        List<DBGPSBean> track = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            DBGPSBean p = new DBGPSBean();
            p.lat = 31.23 + i * 0.003;
            p.lon = 121.47 + i * 0.002;
            p.distance = i * 0.375;
            p.speed = 18;
            p.timestamp = 1_700_000_000_000L + i * 80_000L;
            track.add(p);
        }
        db.insertGpsPoints(track, "gps_" + id);
        return id;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            // The main thread's clock runs too, for what the app posts with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
