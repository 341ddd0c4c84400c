/*
 * Robolectric tests drive the BleClient singleton and HelmetManager against device objects
 * attached to ShadowGattLink. Results are observed through broadcast intents collected in events
 * and through the frames the device records as received. The await and until helpers advance the
 * main looper in 50 ms steps, with a 30-second real-time limit, because replies come
 * asynchronously. After each test the client is unbound by type and the looper drained, so the
 * next test starts from that state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.elnetro.ble.BleConfig;
import com.elnetro.ble.DeviceTypeEnum;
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
import standin.device.StandInPikaLite;

/**
 * The helmet link the app's screens use (unnamed BleClient, HelmetManager, HelmetGattCallback)
 * against the stand-in helmet: connecting reports its battery and version, a light command writes
 * the frames the command builder makes and the light state follows the helmet's reply. Releasing
 * the client also closes a stand-in Pika Lite connected as the light device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelmetLinkTest {
    /**
     * Every broadcast the registered receivers get. await removes the intent it returns, so a
     * second await for the same action waits for a new one.
     */
    private final List<Intent> events = new ArrayList<>();

    @Test
    public void connectReadsBatteryAndVersionAndTheLightFollowsTheHelmet() {
        Application app = RuntimeEnvironment.getApplication();
        // The Bluetooth LE feature and the connect and scan permissions are provided before the
        // client is initialised.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{BleConfig.EVENT_BLE_BATTERY_INFO, BleConfig.EVENT_BLE_CONN_STATE_ACTION,
                "helmet_device_info_action", "com.livallsports.ble.data.event_ble_evo21_light_mode"}) {
            filter.addAction(action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent);
            }
        }, filter);

        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:56", "A1:B2:C3:D4:E5:F7", 0x61);
        ShadowGattLink.attach(helmet);
        BleClient client = BleClient.getInstance();
        client.init(app);
        // the link manager refuses a connect within 3 s of the last one (the emulated clock starts near 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(client.connectDevice(helmet.address, helmet.sppAddress, 1, false, false, true, DeviceTypeEnum.BH51M_NEO));

        // The -1 default makes a missing extra fail the assertion.
        assertEquals(80, await(BleConfig.EVENT_BLE_BATTERY_INFO).getIntExtra(BleConfig.DEVICE_BATTERY_VALUE_KEY, -1));
        assertTrue(client.isBleConnected());
        // The suffix "61" matches the 0x61 given to the helmet's constructor.
        assertEquals("0120241105102105" + "61", await("helmet_device_info_action").getStringExtra("helmet_device_info_data"));

        // The frame count before sending, so that only frames from this command are compared.
        int before = helmet.received.size();
        client.sendDeviceSettingQ(true);
        // Sending the setting with true leads to a light-mode broadcast whose value is 1.
        assertEquals(1, await("com.livallsports.ble.data.event_ble_evo21_light_mode").getIntExtra("light_mode", -1));
        List<String> expected = new ArrayList<>();
        // The expected frames come from the same builder with the client's current bonded state.
        // They are upper-cased to compare with the received list.
        for (String frame : HelmetCommand.helmetLightSwitchCommand(client.isBondedState(), true)) expected.add(frame.toUpperCase());
        // Waits for enough frames first; otherwise subList would throw IndexOutOfBoundsException.
        until(() -> helmet.received.size() >= before + expected.size());
        assertEquals(expected, new ArrayList<>(helmet.received.subList(before, before + expected.size())));
    }

    @Test
    public void revisionReadWithoutModelNumberBroadcastsTheVersion() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent);
            }
        }, new IntentFilter("HELMET_DEVICE_HARDWARE_VERSION"));
        // The manager is created on its own, with no connection.
        HelmetManager manager = new HelmetManager(app);
        // a helmet whose device information service has the revisions but no model number
        BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(HelmetManager.hardwareRevisionUuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        revision.setValue("1.2");
        ((HelmetGattCallback) manager.gattCallback).forwardCharacteristicRead(null, revision);
        // The broadcast value is the revision with a "V" prefix: "1.2" becomes "V1.2".
        assertEquals("V1.2", await("HELMET_DEVICE_HARDWARE_VERSION").getStringExtra("HELMET_DEVICE_HARDWARE_VERSION_DATA"));
    }

    @Test
    public void releaseAllClosesTheLightConnection() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        StandInPikaLite light = new StandInPikaLite("PIKA2-LIGHT", "C0:22:00:00:00:2B");
        ShadowGattLink.attach(light);
        BleClient client = BleClient.getInstance();
        client.init(app);
        // Emulated time moves past the 3-second window before connecting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        client.connectLightDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(light.address));
        // Connecting is asynchronous, so the test waits for the GATT link.
        until(() -> client.lightConnection.isGattConnected());

        client.releaseAll();
        // Right after releaseAll, with no waiting, the light link is already down.
        assertFalse(client.lightConnection.isGattConnected());
    }

    @After
    public void release() {
        BleClient.getInstance().unbindByType(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent await(String action) {
        // A one-element array lets the lambda hand the matched intent out.
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent intent : events) {
                if (action.equals(intent.getAction())) {
                    // Removing the intent and returning at once ends the iteration, so the list is
                    // not iterated further after being modified.
                    events.remove(intent);
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void until(BooleanSupplier done) {
        // The deadline is in real time, while the looper's emulated time advances 50 ms per step.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives other threads time to post their results to the
                // looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
