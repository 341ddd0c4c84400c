package com.melvivan.module.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elnetro.ble.BleClient;
import com.melvivan.R;
import com.melvivan.module.device.amsu.AmsuFragment;
import com.melvivan.model.DeviceModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.device.ShadowGattLink;
import standin.device.StandInAmsuVest;
import standin.device.StandInCadenceSensor;
import standin.device.StandInDevice;
import standin.device.StandInJetRemote;
import unnamed.DeviceManager;

/**
 * The remote and cadence pages as the Device tab opens them (DeviceActivity with DEVICE_TYPE_KEY):
 * the bound stand-in device connects from the page's connect row and what it sends shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bluetooth() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BleClient.getInstance().init(app);
        // A phone is up for more than the 3 s the link keeps between two connects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @After
    public void release() {
        // DeviceManager outlives the test's Application: the next test starts with a new one.
        DeviceManager.getInstance().unregisterDeviceReceiver();
        DeviceManager.instance = null;
        BleClient.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the device as type, opens its page from the Device tab's route and taps connect. */
    private DeviceBaseFragment openConnected(StandInDevice device, int type) {
        DeviceModel model = new DeviceModel();
        model.deviceType = type;
        model.deviceName = device.name;
        model.macAddress = device.address;
        DeviceManager.getInstance().setCacheDevice(model);
        Intent intent = new Intent(app, DeviceActivity.class);
        intent.putExtra("DEVICE_TYPE_KEY", type);
        intent.putExtra("CONNECT_DEVICE_MAC_KEY", "");
        FragmentActivity activity = Robolectric.buildActivity(DeviceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceBaseFragment page = (DeviceBaseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.act_device_container);
        page.connectDevice();
        until(() -> model.isConn);
        return page;
    }

    @Test
    public void remoteKeyPressShowsOnTheRemotePage() {
        StandInJetRemote jet = new StandInJetRemote("JET-1", "C0:22:00:00:00:12");
        ShadowGattLink link = ShadowGattLink.attach(jet);
        RockFragment page = (RockFragment) openConnected(jet, 2);
        link.notify(StandInJetRemote.JET_KEYS, new byte[]{StandInJetRemote.KEY_UP});
        until(() -> page.rockIcon.getDrawable() != null
                && shadowOf(page.rockIcon.getDrawable()).getCreatedFromResId() == R.drawable.device_rock_up);
    }

    @Test
    public void cadenceFromTheSensorShowsOnTheCadencePage() {
        StandInCadenceSensor sensor = new StandInCadenceSensor("CAD-1", "C0:22:00:00:00:14");
        ShadowGattLink link = ShadowGattLink.attach(sensor);
        CadenceFragment page = (CadenceFragment) openConnected(sensor, 4);
        sensor.pedal(90, 3, link);
        until(() -> "90".equals(page.valueText.getText().toString()));
    }

    @Test
    public void amsuSamplesFeedTheLiveChart() {
        StandInAmsuVest vest = new StandInAmsuVest("AMSU-1", "C0:22:00:00:00:15");
        ShadowGattLink link = ShadowGattLink.attach(vest);
        AmsuFragment page = (AmsuFragment) openConnected(vest, 5);
        vest.sample(72, 16, 50, link);
        until(() -> page.chart.getLineData() != null && page.chart.getLineData().getEntryCount() >= 2);
        assertEquals(72f, page.chart.getLineData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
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
