/*
 * Connects a bound BH51M-NEO helmet through DeviceManager over ShadowGattLink. BLE support and
 * permissions are set up, the helmet is attached at its address and BleClient is initialised. A
 * DeviceModel with the helmet's addresses is then cached and a status listener registered before
 * connectHelmet. The test waits until the listener has heard both the connection and a battery of
 * 80 for device type 1, then checks that the manager's helmet model holds the same state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.model.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.device.ShadowGattLink;
import standin.device.StandInHelmet;

/**
 * The app's DeviceManager with a bound helmet: it connects the stand-in helmet, its listeners
 * hear of the connection and battery, and the helmet's model holds the state the helmet reported.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerHelmetTest {

    @Test
    public void connectsTheBoundHelmetAndKeepsItsState() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:57", "A1:B2:C3:D4:E5:F8", 0x61);
        // Attached before anything connects, so the app's connectGatt to this address reaches the
        // helmet.
        ShadowGattLink.attach(helmet);
        BleClient.getInstance().init(app);
        // Three seconds of looper time let any work that init posted to the main looper run before
        // the manager is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        DeviceModel model = new DeviceModel();
        model.deviceType = 1;
        model.typeEnum = DeviceTypeEnum.BH51M_NEO;
        model.deviceName = helmet.name;
        model.macAddress = helmet.address;
        model.sppMacAddress = helmet.sppAddress;
        model.isOnlyBleConnHelmet = true;
        DeviceManager manager = DeviceManager.getInstance();
        manager.setCacheDevice(model);
        manager.registerDeviceReceiver();
        List<String> heard = new ArrayList<>();
        // Registered before connectHelmet, so the connection and battery reports are not missed.
        manager.addStatusListener(new SessionListenerHost.SessionListener() {
            @Override
            public void onDeviceConnected(int deviceType) {
                heard.add("connected " + deviceType);
            }

            @Override
            public void onBatteryChange(int deviceType, int battery) {
                heard.add("battery " + deviceType + " " + battery);
            }
        });

        manager.connectHelmet();
        // Both strings must appear, in any order, before the wait ends.
        until(() -> heard.contains("connected 1") && heard.contains("battery 1 80"));
        assertTrue(manager.getHelmetDevice().isConn);
        assertEquals(80, manager.getHelmetDevice().battery);
    }

    /**
     * Advances 50 ms of looper time per round and sleeps only 5 ms. It fails once 30 s of wall
     * time have passed.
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
