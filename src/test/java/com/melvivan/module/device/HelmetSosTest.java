package com.melvivan.module.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melvivan.module.me.AccountFixture.await;
import static com.melvivan.module.me.AccountFixture.get;
import static com.melvivan.module.me.AccountFixture.register;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.melvivan.R;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.engine.device.DeviceEventMonitor;
import com.melvivan.engine.workers.SosWorker;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.model.AccountParam;
import com.melvivan.module.home.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;
import unnamed.ApiClient;
import unnamed.DatabaseManager;
import unnamed.EmergencyManager;
import unnamed.HelmetSosManager;
import unnamed.UserSessionManager;

/**
 * The helmet's crash alert starts the SOS countdown that the SOS page follows (HelmetSosManager);
 * the rider sends it at once and the server gets the position and the emergency contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class HelmetSosTest {
    private String server;

    @Test
    public void aCrashAlertCountsDownAndSendsTheSosWithThePosition() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setLocationEnabled(true);
        // The platform creates the manifest's provider (which sets up WorkManager) before the app runs.
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        }
        AccountParam account = register(server, "13600000077");
        UserSessionManager user = UserSessionManager.getInstance();
        // The account has an emergency contact; the app takes it from the server at login.
        EmergencyBean mum = new EmergencyBean("13700000000", "Mum", "86", user.getUserId(), 0);
        List<String> saved = Collections.synchronizedList(new ArrayList<>());
        EmergencyManager.getInstance().updateNetEmergencyInfo(Collections.singletonList(mum), 1, user.getToken(), "1.0", "en", new EmergencyManager.UpdateCallback() {
            public void onFailure(int code, String message) {
            }

            public void onSuccess(String message) {
                saved.add(message);
            }
        });
        await(() -> !saved.isEmpty());
        ApiClient.getInstance().login(account);
        await(() -> DatabaseManager.getInstance().getEmergencies(user.getUserId()) != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        DeviceEventMonitor.getInstance().triggerSos(); // the helmet reports a crash
        HelmetSosManager sos = HelmetSosManager.getInstance();
        await(() -> sos.getState() == HelmetSosManager.Sos_STATE_SEND_START_ACTUAL_COUNTDOWN);
        await(() -> sos.remainingSeconds > 0 && sos.remainingSeconds < 89); // the 90 s countdown runs
        Intent open;
        while ((open = shadowOf(app).getNextStartedActivity()) != null
                && !SosNewActivity.class.getName().equals(open.getComponent().getClassName())) ;
        SosNewActivity page = Robolectric.buildActivity(SosNewActivity.class, open).setup().get();
        await(() -> page.sosView.getVisibility() == View.VISIBLE && sos.sosListener != null);
        assertEquals(page.getString(R.string.sos_trigger), page.triggerTv.getText().toString());
        assertTrue(page.triggerTv.getGlobalVisibleRect(new Rect())); // on the screen, under the countdown
        assertFalse(page.sendTv.isShown());

        page.immediatelySendTv.performClick(); // the rider ends the countdown
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.05);
        shadowOf(gps).simulateLocation(here);
        await(() -> sos.getState() == HelmetSosManager.Sos_STATE_SEND_SOS_SCCESS);
        JSONObject alert = new JSONObject(get(server, "/stub/sos_alerts")).getJSONArray("data").getJSONObject(0);
        assertEquals("22.54", alert.getString("latitude"));
        assertEquals("13700000000", alert.getJSONArray("contacts").getJSONObject(0).getString("phone"));
        // WorkManager's job doesn't run under Robolectric (the manager's 8 s fallback sent it above):
        // the worker the SOS queued, run with the data it was queued with, sends it too.
        Data queued = new Data.Builder().putString("lat", "22.54").putString("lng", "114.05").build();
        TestListenableWorkerBuilder.from(app, SosWorker.class).setInputData(queued).build().doWork();
        assertEquals("114.05", new JSONObject(get(server, "/stub/sos_alerts")).getJSONArray("data").getJSONObject(1).getString("longitude"));
        assertEquals(page.getString(R.string.finish), page.operationTv.getText().toString());
        assertEquals(page.getString(R.string.sos_send_complete), page.sendTv.getText().toString());
        assertTrue(page.sendTv.isShown() && page.sendTv.getGlobalVisibleRect(new Rect()));
        page.operationTv.performClick();
        assertEquals(HelmetSosManager.Sos_STATE_CANCEL_SOS_ALL, sos.getState());
        home.finish();
        WorkManagerImpl.setDelegate(null); // the next test's app sets up its own WorkManager
    }
}
