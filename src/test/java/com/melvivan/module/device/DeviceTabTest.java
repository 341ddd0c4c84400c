package com.melvivan.module.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.entities.BannerBean;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.device.ShadowGattLink;
import standin.device.StandInHelmet;
import unnamed.BleClient;
import unnamed.DeviceManager;

/**
 * The Device tab's jobs from the home screen, against the stand-in helmet: the user opens the tab,
 * taps the helmet row and the helmet screen finds, connects and keeps the helmet.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private Application app;
    private StandInHelmet helmet;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Bluetooth and location are on, as the tab asks the user to have them.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // On a phone the manifest's provider starts before the app's screens (it sets up WorkManager).
        if (!androidx.work.WorkManager.isInitialized()) Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:60", "A1:B2:C3:D4:E5:60", 0x61);
        ShadowGattLink.attach(helmet);
    }

    /**
     * The app's Bluetooth singletons outlive the test's Application: the next test starts with new ones, as in a
     * new process, and finds and connects its own helmet (the old ones hold this test's adapter, scanner and
     * connected helmet).
     */
    @After
    public void release() {
        DeviceManager.getInstance().unregisterDeviceReceiver();
        DeviceManager.instance = null;
        BleClient.instance = null;
        unnamed.HelmetManager.instance = null;
        unnamed.BluetoothScanManager.instance = null;
    }

    @Test
    public void addsTheHelmetFromTheScan() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(2);
        home.findViewById(R.id.home_bottom_nag_hardware_ll).performClick();
        idle(1);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        RecyclerView rows = home.findViewById(R.id.frag_device_rv);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), open.getComponent().getClassName());

        assertEquals(1, open.getIntExtra("DEVICE_TYPE_KEY", -1));
        DeviceActivity screen = openConnectedHelmet();
        assertEquals(helmet.address, DeviceManager.getInstance().getHelmetDevice().macAddress);
        assertEquals(screen.getString(R.string.device_connected), ((TextView) screen.findViewById(R.id.frag_device_status_tv)).getText().toString());
    }

    @Test
    public void switchesTheHelmetLightModeFromTheHelmetScreen() {
        DeviceActivity screen = openConnectedHelmet();
        screen.findViewById(R.id.item_device_helmet_light_rl).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        DeviceLightSettingActivity lights = Robolectric.buildActivity(DeviceLightSettingActivity.class, open).setup().get();
        RecyclerView modes = lights.findViewById(R.id.act_device_light_setting_rcv);
        until(() -> modes.getChildCount() > 1);
        int before = helmet.received.size();
        modes.getChildAt(1).performClick();
        until(() -> {
            for (int i = before; i < helmet.received.size(); i++) if (helmet.received.get(i).startsWith("55AA12")) return true;
            return false;
        });
        assertTrue(DeviceManager.getInstance().getHelmetDevice().helmetLightName.endsWith(lights.lightProjects.get(1).getName()));
    }

    /** An EVO21 (its advertised name ends in the byte F1) with its light in mode 3: the light list checks row 1. */
    @Test
    public void theEvo21sLightListChecksItsCurrentLight() {
        helmet = new StandInHelmet("EVO21", "C0:11:22:33:44:61", "A1:B2:C3:D4:E5:61", 0x61) {
            @Override
            public byte[] advertisement() {
                byte[] manufacturer = concat(new byte[]{(byte) 0xA1, 0x00, (byte) modelFlag}, hexToBytes(sppAddress.replace(":", "")),
                        name.getBytes(java.nio.charset.StandardCharsets.UTF_8), new byte[]{(byte) 0xF1});
                return concat(ad(0x01, new byte[]{0x06}), ad(0x03, new byte[]{(byte) 0xA0, (byte) 0xA1}),
                        ad(0x09, name.getBytes(java.nio.charset.StandardCharsets.UTF_8)), ad(0xFF, manufacturer));
            }
        };
        helmet.lightMode = 3;
        ShadowGattLink.attach(helmet);
        DeviceActivity screen = openConnectedHelmet();
        until(() -> DeviceManager.getInstance().getHelmetDevice().isEVO21() && DeviceManager.getInstance().getHelmetDevice().lightMode == 3);
        screen.findViewById(R.id.item_device_helmet_light_rl).performClick();
        DeviceLightSettingActivity lights = Robolectric.buildActivity(DeviceLightSettingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView modes = lights.findViewById(R.id.act_device_light_setting_rcv);
        until(() -> modes.getChildCount() > 1);
        assertTrue(modes.getChildAt(1).findViewById(R.id.menu_light_listview_items_icon).isShown());
    }

    @Test
    public void renamesTheHelmet() {
        DeviceActivity screen = openConnectedHelmet();
        screen.findViewById(R.id.item_device_name_rl).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        DeviceNameEditActivity edit = Robolectric.buildActivity(DeviceNameEditActivity.class, asked.intent).setup().get();
        ((android.widget.EditText) edit.findViewById(R.id.activity_device_edit_name_edit)).setText("Trail lid");
        edit.findViewById(R.id.top_bar_right_iv).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Trail lid", DeviceManager.getInstance().getHelmetDevice().deviceName);
        assertEquals("Trail lid", ((TextView) screen.findViewById(R.id.item_device_name_helmet_tv)).getText().toString());
    }

    @Test
    @Config(qualifiers = Taps.PHONE)
    public void autoBootSwitchShowsTheHelmetsState() {
        DeviceActivity screen = openConnectedHelmet();
        SwitchCompat autoBoot = screen.findViewById(R.id.light_auto_boot_switch_swt);
        until(autoBoot::isChecked); // the helmet reports auto boot on
        int before = helmet.received.size();
        Taps.tap(screen.findViewById(R.id.item_device_helmet_auto_boot_rl)); // off, then the state is asked again
        until(() -> helmet.received.subList(before, helmet.received.size()).contains("55AA35000102"));
        idle(1); // the helmet's answer (off) reaches the screen
        assertFalse(helmet.autoBoot || autoBoot.isChecked());
    }

    /** The tab keeps its views when its own view is made again: the banner's dots still follow its pages. */
    @Test
    public void bannerDotsFollowThePagesOnceTheTabIsBack() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeviceFragment tab = DeviceFragment.newInstance(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle(1);
        List<BannerBean> covers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BannerBean cover = new BannerBean();
            cover.setDefaultResId(R.drawable.device_cover);
            covers.add(cover);
        }
        tab.bannerView.setData(covers);
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle(); // laid out again, before the banner's own 5 s turn
        // A finger drags the next page in from the right and rests before it lifts (no fling): the pager stops on it.
        RecyclerView pages = tab.bannerView.findViewById(R.id.layout_banner_rcv);
        int[] at = new int[2];
        pages.getLocationInWindow(at);
        float x = at[0] + pages.getWidth() - 10;
        float y = at[1] + pages.getHeight() / 2f;
        View root = pages.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - i * pages.getWidth() * 0.15f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x - 8 * pages.getWidth() * 0.15f, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x - 8 * pages.getWidth() * 0.15f, y, 0));
        LinearLayout dots = tab.bannerView.findViewById(R.id.layout_banner_point_container);
        // the second dot is the selected one, blue (banner_indicator_point_selected); the others are brown
        assertEquals(0xFF1E88E5, ((GradientDrawable) dots.getChildAt(1).getBackground()).getColor().getDefaultColor());
    }

    /** The helmet screen as the Device tab's helmet row opens it, once it has found and connected the helmet. */
    private DeviceActivity openConnectedHelmet() {
        Intent open = new Intent(app, DeviceActivity.class).putExtra("DEVICE_TYPE_KEY", 1).putExtra("CONNECT_DEVICE_MAC_KEY", "");
        DeviceActivity screen = Robolectric.buildActivity(DeviceActivity.class, open).setup().get();
        until(() -> {
            ShadowGattLink.advertise(helmet, -50);
            DeviceModel model = DeviceManager.getInstance().getHelmetDevice();
            return model != null && model.isConn && helmet.address.equals(model.macAddress);
        });
        idle(1);
        pause();
        return screen;
    }

    /** The screens take a tap within half a second of the last one for a double tap: the last tap is forgotten. */
    private static void pause() {
        unnamed.AndroidUtils.lastClickTime = 0;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
