/*
 * Connects an SH50L helmet over its serial-port link. Before connect, the helmet's classic device
 * on the SPP address is marked bonded and connected on A2DP. ShadowSppDevice, installed through
 * the @Config shadows, carries the serial traffic to StandInHelmet. The test waits for the
 * connected broadcast, then asks for version info. It expects an identifier broadcast equal to the
 * helmet's and a specific frame among those the helmet received. As in the other tests, one
 * receiver collects broadcasts and await() consumes them.
 */
package com.elnetro.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.device.ShadowSppDevice;
import standin.device.StandInHelmet;

/** A helmet with a screen: BleClient takes the serial-port (SPP) link, after the headset's A2DP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowSppDevice.class)
public class HelmetSppTest {
    private final List<Intent> events = new ArrayList<>();

    @Test
    public void sppHandshakeThenIdentifierQuery() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Only the connection state and identifier broadcasts are recorded.
        IntentFilter filter = new IntentFilter(BleConfig.EVENT_BLE_CONN_STATE_ACTION);
        filter.addAction("HELMET_IDENTIFIER_ACTION");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent);
            }
        }, filter);

        StandInHelmet helmet = new StandInHelmet("SH50L", "C0:11:22:33:44:57", "A1:B2:C3:D4:E5:F7", 0x55);
        ShadowSppDevice.attach(helmet);
        // The classic device is looked up by the SPP address, not the BLE one. It is made bonded
        // and listed as connected by the adapter's A2DP proxy.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice classic = adapter.getRemoteDevice(helmet.sppAddress);
        shadowOf(classic).setBondState(BluetoothDevice.BOND_BONDED);
        // BluetoothA2dp has no public constructor, so Robolectric builds the instance and its
        // shadow lists the connected device.
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(classic, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);

        BleClient client = BleClient.getInstance();
        client.init(app);
        assertTrue(client.connect(helmet.address, helmet.sppAddress, 1, true, false, true, DeviceTypeEnum.SH50L));
        Intent connected = await(BleConfig.EVENT_BLE_CONN_STATE_ACTION);
        // The state extra defaults to false, so a broadcast without it fails.
        assertTrue(connected.getBooleanExtra(BleConfig.DEVICE_CONNECT_STATE_KEY, false));
        // Checks the SPP connection state specifically, not the BLE helmet state.
        assertTrue(client.isSppHelmetConnected());

        client.checkDeviceVersionInfo();
        // The identifier broadcast must carry helmet.identifier, which is 0x55 for this helmet.
        // The default of -1 keeps a missing extra from passing.
        assertEquals(helmet.identifier, await("HELMET_IDENTIFIER_ACTION").getIntExtra("HELMET_IDENTIFIER_KEY", -1));
        // The query frame must be among the frames the helmet received, in upper case as recorded.
        assertTrue(helmet.received.contains("55AA2C000102"));
    }

    @After
    public void release() {
        BleClient.getInstance().release();
        // Drains the main looper after release so pending tasks don't reach the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent await(String action) {
        // The lambda hands the match back through the array, and the list entry is removed right
        // before returning.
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
