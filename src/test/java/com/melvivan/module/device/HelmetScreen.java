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

import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.model.DeviceModel;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.device.ShadowGattLink;
import standin.device.StandInHelmet;
import unnamed.DeviceManager;

/**
 * The helmet screen as the Device tab's helmet row opens it, on a phone with Bluetooth and location
 * on, once it has found and connected the stand-in helmet. The app's Bluetooth singletons keep the
 * first test's adapter, so only a JVM's first test finds and connects a helmet this way.
 */
public final class HelmetScreen {
    private HelmetScreen() {
    }

    public static DeviceActivity open(Application app, StandInHelmet helmet) throws InterruptedException {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        ShadowGattLink.attach(helmet);
        DeviceActivity screen = Robolectric.buildActivity(DeviceActivity.class, new Intent(app, DeviceActivity.class)
                .putExtra("DEVICE_TYPE_KEY", 1).putExtra("CONNECT_DEVICE_MAC_KEY", "")).setup().get();
        until(() -> {
            ShadowGattLink.advertise(helmet, -50);
            DeviceModel model = DeviceManager.getInstance().getHelmetDevice();
            return model != null && model.isConn;
        });
        return screen;
    }

    /** Runs the main looper until done, for at most 30 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(5);
        }
    }
}
