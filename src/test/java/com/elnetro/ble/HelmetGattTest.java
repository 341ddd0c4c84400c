/*
 * Drives one BH51M-NEO helmet session. It connects, waits for the battery and device-info
 * broadcasts, switches the light on and checks the exact frames the helmet received. It then makes
 * the helmet press its up button and report a crash, and waits for the matching broadcasts. One
 * receiver captures every action of interest into events. await() takes the first match out of
 * that list, so each await consumes one broadcast, and awaiting the same action again needs a new
 * one. All waiting goes through until(), which steps the main looper and clock.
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

import com.elnetro.ble.utils.HelmetCommand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.device.ShadowGattLink;
import standin.device.StandInHelmet;

/**
 * The app's helmet link (BleClient, HelmetManager, BleManager) against the stand-in helmet behind
 * Robolectric's GATT shadows. One flow, as the BLE client is a process-wide singleton.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelmetGattTest {
    /**
     * Broadcasts not yet claimed by await(). Claimed ones are removed, so repeated broadcasts of
     * one action are matched in arrival order.
     */
    private final List<Intent> events = new ArrayList<>();

    @Test
    public void connectReadsBatteryAndVersionThenLightAndPushesFollowTheHelmet() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        IntentFilter filter = new IntentFilter();
        // Only these actions are recorded. Some are written as literals, so they must equal the
        // strings the app broadcasts character for character.
        for (String action : new String[]{BleConfig.EVENT_BLE_BATTERY_INFO, BleConfig.EVENT_BLE_CONN_STATE_ACTION,
                "helmet_device_info_action", "com.livallsports.ble.data.event_ble_evo21_light_mode",
                "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN", BleConfig.EVENT_BLE_HELMET_FALLDOWN}) {
            filter.addAction(action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent);
            }
        }, filter);

        // The helmet's identifier 0x61 shows up again as the trailing "61" of the device-info
        // string checked below.
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:55", "A1:B2:C3:D4:E5:F6", 0x61);
        // The returned link is kept so the helmet can later push its button and crash
        // notifications into the app.
        ShadowGattLink link = ShadowGattLink.attach(helmet);
        BleClient client = BleClient.getInstance();
        client.init(app);
        assertTrue(client.connect(helmet.address, helmet.sppAddress, 1, false, false, true, DeviceTypeEnum.BH51M_NEO));

        Intent battery = await(BleConfig.EVENT_BLE_BATTERY_INFO);
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(80, battery.getIntExtra(BleConfig.DEVICE_BATTERY_VALUE_KEY, -1));
        assertTrue(client.isBleHelmetConnected());
        Intent info = await("helmet_device_info_action");
        // The device-info payload must be the fixed digits followed by the identifier as two hex
        // characters.
        assertEquals("0120241105102105" + "61", info.getStringExtra("helmet_device_info_data"));

        // Frames the helmet received before this point are skipped, so only the light command's
        // frames are compared.
        int before = helmet.received.size();
        client.sendSwitchHelmetLightCommand(true);
        Intent light = await("com.livallsports.ble.data.event_ble_evo21_light_mode");
        assertEquals(1, light.getIntExtra("light_mode", -1));
        List<String> expected = new ArrayList<>();
        // The expected frames come from the app's own HelmetCommand builder. They are upper-cased
        // before comparing, so the builder's letter case doesn't matter.
        for (String frame : HelmetCommand.helmetLightSwitchCommand(client.isBH60(), true)) expected.add(frame.toUpperCase());
        // Waits until at least as many new frames as expected have arrived, then compares exactly
        // that slice, in order.
        until(() -> helmet.received.size() >= before + expected.size());
        assertEquals(expected, new ArrayList<>(helmet.received.subList(before, before + expected.size())));

        // Only the arrival of each broadcast is checked; their extras are not.
        helmet.pressUpButton(link);
        await("com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN");
        helmet.crash(link);
        await(BleConfig.EVENT_BLE_HELMET_FALLDOWN);
    }

    @After
    public void release() {
        BleClient.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and the clock) until the app has broadcast the action. */
    private Intent await(String action) {
        // A one-element array lets the lambda hand the match back, since a lambda can't assign a
        // local variable.
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent intent : events) {
                if (action.equals(intent.getAction())) {
                    // Removing during the for-each loop is fine only because the loop returns
                    // right after.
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
     * Same polling as the other tests, with 50 ms looper steps and a 30 s wall-clock limit.
     */
    private static void until(BooleanSupplier done) {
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
