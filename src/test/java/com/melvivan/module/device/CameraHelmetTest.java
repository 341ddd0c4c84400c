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
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.device.mcpro.BluetoothIntercomActivity;
import com.melvivan.module.device.mcpro.CreateBluetoothTalkActivity;
import com.melvivan.module.device.mcpro.MC1ProFragment;
import com.melvivan.module.device.mcpro.RecordVideoSettingsFragment;
import com.melvivan.module.device.ota.DeviceDfuActivity;
import com.melvivan.module.device.ota.DeviceOtaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.device.ShadowGattLink;
import standin.device.StandInHelmet;
import unnamed.BleClient;
import unnamed.DeviceManager;

/**
 * The MC1 Pro camera helmet from the Device tab's helmet row: the helmet screen finds it and hands
 * it to the MC1 page, which connects; from there the user changes a light setting, formats the
 * card, switches auto power on, joins an intercom group and opens the firmware screen from the info
 * page, with the stand-in helmet answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Taps.PHONE)
public class CameraHelmetTest {
    private Application app;
    private StandInHelmet helmet;
    private ShadowGattLink link;
    private DeviceCommActivity mc1;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // A fresh phone: the BLE client and its scanner hold no adapter of an earlier test.
        BleClient.getInstance().bluetoothAdapter = null;
        BleClient.getInstance().initBluetoothAdapter(app);
        unnamed.BluetoothScanManager.getInstance().scanner = null;
        if (!androidx.work.WorkManager.isInitialized()) Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        helmet = new StandInHelmet("MC1PRO", "C0:11:22:33:44:B1", "A1:B2:C3:D4:E5:B1", 0xB1);
        link = ShadowGattLink.attach(helmet);
    }

    /** The user unbinds the helmet on the MC1 page, so that the next test meets an app with none. */
    @After
    public void unbind() {
        if (mc1 == null) return;
        MC1ProFragment page = (MC1ProFragment) mc1.getSupportFragmentManager().findFragmentByTag("MC1ProFragment");
        page.viewModel.deleteDevice();
        page.viewModel.disconnectDevice();
        DeviceManager.getInstance().clearCache(page.viewModel.getDeviceType());
        until(() -> !BleClient.getInstance().isBleConnected());
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
    }

    /**
     * One connection for both jobs: the light page's headlight switch, written to the
     * helmet and read back; the video page showing the helmet's resolution and formatting its card;
     * then, back on the MC1 page, switching auto power on off and joining an intercom group; last, the
     * info page's upgrade row opening the firmware screen.
     */
    @Test
    public void switchesTheHeadlightFormatsTheCardJoinsAnIntercomGroupAndOpensTheFirmwareScreen() {
        openMc1();
        RecyclerView items = mc1.findViewById(R.id.f_mc_pro_device_func_rv);
        items.getChildAt(0).performClick();               // light settings
        Intent open = shadowOf(mc1).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("page", -1));
        DeviceCommActivity lights = Robolectric.buildActivity(DeviceCommActivity.class, open).setup().get();
        RecyclerView rows = lights.findViewById(R.id.frag_light_settings_rv);
        idle(1);
        rows.scrollToPosition(1);
        idle(1);
        TextView headlight = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_device_end_val_tv);
        assertEquals("OFF", headlight.getText().toString());

        pause();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        until(() -> rows.findViewHolderForAdapterPosition(1) != null && "ON".equals(((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_device_end_val_tv)).getText().toString()));
        assertEquals(0xFF, helmet.headlightMode);

        pause();
        items.getChildAt(1).performClick();               // video settings
        open = shadowOf(mc1).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("page", -1));
        DeviceCommActivity video = Robolectric.buildActivity(DeviceCommActivity.class, open).setup().get();
        RecyclerView settings = video.findViewById(R.id.frag_record_video_settings_rv);
        until(() -> "1080P 30Hz".equals(((TextView) settings.getChildAt(0).findViewById(R.id.item_device_end_val_tv)).getText().toString()));

        pause();
        settings.scrollToPosition(5);
        idle(1);
        settings.findViewHolderForAdapterPosition(5).itemView.performClick();   // format the card
        idle(1);
        pause();
        RecordVideoSettingsFragment videoPage = (RecordVideoSettingsFragment) video.getSupportFragmentManager().getFragments().get(0);
        videoPage.formatDialog.binding.dialogFormatTv.performClick();
        until(() -> !videoPage.formatDialog.isAdded());
        assertEquals(app.getString(R.string.format_success), ShadowToast.getTextOfLatestToast());
        assertEquals("00", helmet.videoInfo.substring(10, 12));

        pause();
        assertTrue(autoPowerOn(items).isChecked());
        Taps.tap(items.getChildAt(3));                    // back on the MC1 page: auto power on, by finger
        until(() -> !autoPowerOn(items).isChecked());
        assertFalse(helmet.autoBoot);

        pause();
        int intercomRow = items.getAdapter().getItemCount() - 1;
        items.scrollToPosition(intercomRow);
        idle(1);
        items.findViewHolderForAdapterPosition(intercomRow).itemView.performClick();   // intercom
        open = shadowOf(mc1).getNextStartedActivity();
        BluetoothIntercomActivity intercom = Robolectric.buildActivity(BluetoothIntercomActivity.class, open).setup().get();
        intercom.findViewById(R.id.tv_join_talk).performClick();
        open = shadowOf(intercom).getNextStartedActivity();
        CreateBluetoothTalkActivity join = Robolectric.buildActivity(CreateBluetoothTalkActivity.class, open).setup().get();
        until(() -> helmet.received.contains("55AAEF000102"));
        idle(6);
        helmet.reportIntercom("1A", link);                // the group's other helmet pairs
        until(join::isFinishing);
        assertTrue(DeviceManager.getInstance().getHelmetDevice().mMC1AllSettings.intercomConnected);

        pause();
        items.scrollToPosition(5);
        idle(1);
        items.findViewHolderForAdapterPosition(5).itemView.performClick();   // device info
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(mc1).getNextStartedActivity()).setup().get();
        RecyclerView infoRows = info.findViewById(R.id.frag_comm_info_rv);
        idle(1);
        infoRows.scrollToPosition(3);
        idle(1);
        pause();
        infoRows.findViewHolderForAdapterPosition(3).itemView.performClick();   // upgrade
        DeviceDfuActivity firmware = Robolectric.buildActivity(DeviceDfuActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertTrue(firmware.getSupportFragmentManager().findFragmentById(R.id.act_device_ota_root) instanceof DeviceOtaFragment);
    }

    private static SwitchCompat autoPowerOn(RecyclerView items) {
        return items.getChildAt(3).findViewById(R.id.item_device_switch_swt);
    }

    /** The helmet screen as the Device tab's helmet row opens it finds the MC1 and opens its page, which connects. */
    private void openMc1() {
        Intent open = new Intent(app, DeviceActivity.class).putExtra("DEVICE_TYPE_KEY", 1).putExtra("CONNECT_DEVICE_MAC_KEY", "");
        DeviceActivity screen = Robolectric.buildActivity(DeviceActivity.class, open).setup().get();
        Intent[] next = new Intent[1];
        until(() -> {
            ShadowGattLink.advertise(helmet, -50);
            return (next[0] = shadowOf(screen).getNextStartedActivity()) != null;
        });
        assertEquals(DeviceCommActivity.class.getName(), next[0].getComponent().getClassName());
        mc1 = Robolectric.buildActivity(DeviceCommActivity.class, next[0]).setup().get();
        until(() -> {
            DeviceModel model = DeviceManager.getInstance().getHelmetDevice();
            return model != null && model.isConn && model.mMC1AllSettings != null;
        });
        idle(1);
        pause();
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
