/*
 * Connects three devices one after another through the shared BleClient: heart rate as type 3,
 * cadence as type 4 and the remote as type 2. For each device the test waits for a connection
 * broadcast, makes the device send a reading or a key press through its ShadowGattLink, and waits
 * for the app's broadcast. setUp registers the receiver and initializes the client before the
 * test, and release tears the singleton down afterwards. Each await removes the broadcast it
 * matched, so each connect's state broadcast is used up before the next device connects.
 */
package com.elnetro.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.device.ShadowGattLink;
import standin.device.StandInCadenceSensor;
import standin.device.StandInHeartRateSensor;
import standin.device.StandInJetRemote;

/** The app's sensor and remote links (BleClient types 2, 3, 4) against stand-in devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorGattTest {
    private final List<Intent> events = new ArrayList<>();

    /**
     * Runs before each test, so the filter, receiver and client init are in place before any
     * connect.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The heart-rate, cadence and remote actions, plus the connection state action that each
        // connect waits on.
        IntentFilter filter = new IntentFilter(BleConfig.EVENT_BLE_HEART_RATE_DATA_INFO);
        filter.addAction(BleConfig.EVENT_BLE_CADENCE_DATA_INFO);
        filter.addAction("com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN");
        filter.addAction(BleConfig.EVENT_BLE_CONN_STATE_ACTION);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent);
            }
        }, filter);
        BleClient.getInstance().init(app);
    }

    @Test
    public void heartRateCadenceAndRemoteReachTheApp() {
        StandInHeartRateSensor hr = new StandInHeartRateSensor("HR-1", "C0:22:00:00:00:03");
        // All three devices are attached before any connect, and each connect then reaches its
        // device by address.
        ShadowGattLink hrLink = ShadowGattLink.attach(hr);
        StandInCadenceSensor cadence = new StandInCadenceSensor("CAD-1", "C0:22:00:00:00:04");
        ShadowGattLink cadenceLink = ShadowGattLink.attach(cadence);
        StandInJetRemote jet = new StandInJetRemote("JET-1", "C0:22:00:00:00:02");
        ShadowGattLink jetLink = ShadowGattLink.attach(jet);
        BleClient client = BleClient.getInstance();

        assertTrue(client.connect(hr.address, 3, false, false, false));
        // Consumes this connect's state broadcast. Its extras are not checked, so only its arrival
        // counts.
        await(BleConfig.EVENT_BLE_CONN_STATE_ACTION);
        hr.beat(72, hrLink);
        // A beat of 72 must reach the app as 72. The default of -1 makes a missing extra fail.
        assertEquals(72, await(BleConfig.EVENT_BLE_HEART_RATE_DATA_INFO).getIntExtra(BleConfig.HEART_RATE_VALUE_KEY, -1));

        assertTrue(client.connect(cadence.address, 4, false, false, false));
        await(BleConfig.EVENT_BLE_CONN_STATE_ACTION);
        // Three cadence broadcasts are expected and all three are consumed. Only the last is
        // checked for 90, so the earlier ones may carry other values.
        cadence.pedal(90, 3, cadenceLink);
        Intent last = null;
        for (int i = 0; i < 3; i++) last = await(BleConfig.EVENT_BLE_CADENCE_DATA_INFO);
        assertEquals(90, last.getIntExtra(BleConfig.CADENCE_VALUE_KEY, -1));

        // The remote is connected last, and only the arrival of the up/down broadcast is checked
        // for its up key.
        assertTrue(client.connect(jet.address, 2, false, false, false));
        await(BleConfig.EVENT_BLE_CONN_STATE_ACTION);
        jet.press(StandInJetRemote.KEY_UP, jetLink);
        await("com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN");
    }

    @After
    public void release() {
        BleClient.getInstance().release();
        // Drains the main looper after release so pending tasks don't reach the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent await(String action) {
        // Takes the first recorded broadcast with the action and removes it, so the next await for
        // the same action needs a new one.
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent intent : events) {
                if (action.equals(intent.getAction())) {
                    events.remove(intent);
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Steps the main looper 50 ms at a time and sleeps 5 ms between checks. It fails after 30 s of
     * wall-clock time.
     */
    private static void until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
