package com.melvivan.module.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.melvivan.R;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.model.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.device.ShadowGattLink;
import standin.device.StandInHelmet;
import unnamed.DeviceManager;

/**
 * The helmet screen's anti-lost switch, opened from the Device tab's helmet row: it shows the state
 * the helmet reports, and a tap switches the helmet's alarm. In a JVM of its own: the app's
 * Bluetooth singletons keep the first test's adapter, so only a class's first test finds and
 * connects a helmet.
 */
@RunWith(RobolectricTestRunner.class)
public class HelmetAntiLostTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:61", "A1:B2:C3:D4:E5:61", 0x61);

    @Test
    public void antiLostSwitchShowsAndSwitchesTheHelmetsState() throws InterruptedException {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        ShadowGattLink.attach(helmet);
        helmet.antiLost = true;

        DeviceActivity screen = Robolectric.buildActivity(DeviceActivity.class, new Intent(app, DeviceActivity.class)
                .putExtra("DEVICE_TYPE_KEY", 1).putExtra("CONNECT_DEVICE_MAC_KEY", "")).setup().get();
        until(() -> {
            ShadowGattLink.advertise(helmet, -50);
            DeviceModel model = DeviceManager.getInstance().getHelmetDevice();
            return model != null && model.isConn;
        });
        SwitchCompat antiLost = screen.findViewById(R.id.anti_lost_switch_swt);
        until(antiLost::isChecked);
        Thread.sleep(600); // the screens take a tap within half a second of the last one for a double tap
        screen.findViewById(R.id.item_device_helmet_anti_lost_rl).performClick();
        until(() -> !helmet.antiLost && !antiLost.isChecked());
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(5);
        }
    }
}
