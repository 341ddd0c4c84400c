package com.melvivan.module.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.engine.device.DeviceEventMonitor;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.model.AccountParam;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.RxEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import unnamed.ApiClient;
import unnamed.AppDatabase2;
import unnamed.HelmetSosManager;
import unnamed.UserSessionManager;

/**
 * The helmet's crash alert starts the SOS countdown that the SOS page follows (HelmetSosManager).
 */
@RunWith(RobolectricTestRunner.class)
public class HelmetSosTest {
    private String server;

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private String get(String path) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(server + path).build()).execute().body().string();
    }

    private void logIn(String mobile) throws Exception {
        List<RxEvent> events = Collections.synchronizedList(new ArrayList<>());
        Disposable d = RxBus.getInstance().toObservable(RxEvent.class).subscribe(events::add);
        AccountParam p = new AccountParam();
        p.account = mobile;
        p.zone = "86";
        p.password = "pass01";
        p.loginType = 2;
        p.version = "1.0";
        p.language = "en";
        ApiClient.getInstance().requestSmsCode(p);
        await(() -> events.stream().anyMatch(e -> e instanceof AccountEvent));
        p.verifyCode = new JSONObject(get("/stub/outbox?to=86-" + mobile)).getJSONObject("data").getString("code");
        ApiClient.getInstance().register(p);
        await(() -> UserSessionManager.getInstance().isLoggedIn());
        d.dispose();
    }

    @Test
    public void aCrashAlertStartsTheSosCountdown() throws Exception {
        server = StubServer.start();
        // The platform creates the manifest's provider (which sets up WorkManager) before the app runs.
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        }
        logIn("13600000077");
        String uid = UserSessionManager.getInstance().getUserId();
        AppDatabase2.getInstance().insertEmergency(new EmergencyBean("13700000000", "Mum", "86", uid, 0));

        DeviceEventMonitor.getInstance().triggerSos(); // the helmet reports a crash
        HelmetSosManager sos = HelmetSosManager.getInstance();
        await(() -> sos.getState() == HelmetSosManager.Sos_STATE_SEND_START_ACTUAL_COUNTDOWN);
        await(() -> sos.remainingSeconds > 0 && sos.remainingSeconds < 89); // the 90 s countdown runs
        sos.cancelSos();
        WorkManagerImpl.setDelegate(null); // the next test's app sets up its own WorkManager
    }
}
