/*
 * Tests the LTS21 earbud link in two ways. End to end, BleClient connects through ShadowGattLink
 * to a StandInHeadset and the LtsCallback calls it makes are recorded. Directly, one battery reply
 * is handed to Lts21Manager.responseSuccess. Both tests log each callback as its method name plus
 * Arrays.toString of its arguments, so assertions compare against strings such as
 * onBatteryChange[90, 80]. BleClient is a process-wide singleton, so release() tears it down after
 * each test and drains the main looper before the next test initializes it again.
 */
package com.elnetro.ble;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.elnetro.ble.lts.LtsCallback;
import com.elnetro.ble.lts.Lts21Manager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.device.ShadowGattLink;
import standin.device.StandInHeadset;

/** The app's LTS21 link (BleClient type 7, Lts21Manager) reads both earbuds from the stand-in headset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadsetGattTest {

    @Test
    public void connectReadsBothBatteriesAndVersions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Copy-on-write, so until() can read the list while callbacks append to it without a
        // ConcurrentModificationException.
        List<String> heard = new CopyOnWriteArrayList<>();
        BleClient client = BleClient.getInstance();
        client.init(app);
        // A dynamic proxy implements every LtsCallback method at once. A call with 90 and 80 is
        // logged as onBatteryChange[90, 80]. Because it returns null, it can only serve callbacks
        // that return void or an object.
        client.setLtsCallback((LtsCallback) Proxy.newProxyInstance(LtsCallback.class.getClassLoader(),
                new Class<?>[]{LtsCallback.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        StandInHeadset headset = new StandInHeadset("LTS21", "C0:33:00:00:00:07");
        // Attached before connect, so the GATT connection that connect opens for this address
        // reaches the headset.
        ShadowGattLink.attach(headset);

        assertTrue(client.connect(headset.address, "", 7, false, false, false, DeviceTypeEnum.LTS21));
        // Both the battery and the version callbacks must arrive. The version entry is matched
        // exactly as logged: one hex text argument followed by four numbers.
        until(() -> heard.contains("onBatteryChange[90, 80]")
                && heard.contains("deviceVersionInfo[4C313231305231323130, 12, 10, 12, 10]"), heard);
    }

    @Test
    public void leftEarbudAt82PercentKeepsTheRightEarbudsLevel() {
        List<String> heard = new CopyOnWriteArrayList<>();
        // Built directly, without BleClient or a device, so a single reply frame runs through its
        // parser alone.
        Lts21Manager manager = new Lts21Manager(RuntimeEnvironment.getApplication());
        manager.setGattCallbacks((LtsCallback) Proxy.newProxyInstance(LtsCallback.class.getClassLoader(),
                new Class<?>[]{LtsCallback.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // the stand-in headset's battery reply: L, left level 0x52 = 82, R, right level 0x50 = 80
        manager.responseSuccess("55AA8E", "55AA8E044C525250", 0);
        // heard.toString() as the message lists every logged callback when the expected one is
        // missing.
        assertTrue(heard.toString(), heard.contains("onBatteryChange[82, 80]"));
    }

    @After
    public void release() {
        BleClient.getInstance().release();
        // Runs main-looper tasks still pending after release, so they don't spill into the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls done for up to 30 s of wall-clock time. Each round advances Robolectric's main looper
     * and clock by 100 ms, then sleeps 5 ms. On timeout the error carries everything heard, which
     * shows, for example, a battery call with other numbers.
     */
    private static void until(java.util.function.BooleanSupplier done, List<String> heard) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; heard " + heard);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
