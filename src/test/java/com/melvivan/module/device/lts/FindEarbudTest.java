package com.melvivan.module.device.lts;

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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.device.DeviceInfoActivity;
import com.melvivan.module.device.lts.dialog.LTSFuncDialog;
import com.melvivan.module.device.lts.ota.LtsOtaNewActivity;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.widget.dialog.DeviceAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.device.ShadowGattLink;
import standin.device.StandInHeadset;
import stubs.server.StubServer;
import unnamed.BleClient;
import unnamed.DeviceManager;

/**
 * The LTS21 headset from the Device tab's LTS21 row: the screen finds and connects the earbuds,
 * "find my earbud" makes both ring when its countdown ends, the language dialog sets the voice
 * prompts' language, the info page leads to the firmware upgrade, and the auto answer and sleep
 * switches set the headset. Earbuds found waiting in their update mode get the firmware the back
 * office published, through the update screen the LTS21 screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FindEarbudTest {
    private final TestScheduler clock = new TestScheduler();
    private StandInHeadset headset;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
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
        headset = new StandInHeadset("LTS21", "C0:33:00:00:00:21");
        ShadowGattLink.attach(headset);
        // the countdown's seconds pass when the test says
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        BleClient.getInstance().unbindByType(7);
        DeviceManager.getInstance().clearCache(7);
        // The Bluetooth layer and its listeners outlive the test's Application: the next test starts with new ones.
        DeviceManager.getInstance().unregisterDeviceReceiver();
        DeviceManager.instance = null;
        BleClient.instance = null;
    }

    /** One connection for the three jobs: the voice prompts' language, the info page's firmware row, find my earbud. */
    @Test
    public void setsTheLanguageOpensTheInfoPageAndFindsTheEarbuds() {
        Lts21Activity screen = openConnected();
        RecyclerView rows = screen.findViewById(R.id.frag_lts_rv);
        rows.scrollToPosition(1);
        idle(1);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();   // voice prompt language
        idle(1);
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("Lts21Fragment");
        LTSFuncDialog dialog = (LTSFuncDialog) page.getChildFragmentManager().findFragmentByTag("LTSFuncDialog");
        RecyclerView languages = dialog.getDialog().findViewById(R.id.dialog_lts_func_rv);
        pause();
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();   // English
        until(() -> headset.received.contains("55AA8D01010102"));

        pause();
        rows.scrollToPosition(5);
        idle(1);
        rows.findViewHolderForAdapterPosition(5).itemView.performClick();   // device info
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView infoRows = info.findViewById(R.id.frag_lts_rv);
        idle(1);
        infoRows.scrollToPosition(4);
        idle(1);
        pause();
        infoRows.findViewHolderForAdapterPosition(4).itemView.performClick();   // firmware upgrade
        assertEquals(LtsOtaNewActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        pause();
        rows.scrollToPosition(6);
        idle(1);
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();   // find my earbud
        Intent find = shadowOf(screen).getNextStartedActivity();
        Lts21Activity finder = Robolectric.buildActivity(Lts21Activity.class, find).setup().get();
        TextView button = finder.findViewById(R.id.frag_find_lts_find_tv);
        pause();
        button.performClick();
        until(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return headset.leftRinging && headset.rightRinging;
        });
        assertEquals("0", ((TextView) finder.findViewById(R.id.frag_find_lts_countdown_tv)).getText().toString());
        assertEquals(finder.getString(R.string.elnetro_lts_search_stop), button.getText().toString());

        pause();
        button.performClick();                            // found: the user stops the ringing
        until(() -> !headset.leftRinging && !headset.rightRinging);
        assertTrue(headset.received.contains("55AA9204014C00520002"));
    }

    @Test
    public void updatesEarbudsWaitingForTheirFirmware() throws Exception {
        byte[] image = new byte[1000];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i % 7);
        String server = StubServer.start();
        new OkHttpClient().newCall(new Request.Builder().url(server + "/stub/ota?device_id=LTS21&soft_version=V1.3&address=https://short.example/Si5WjL")
                .post(RequestBody.create(image)).build()).execute().close();
        StandInHeadset left = new StandInHeadset("LTS21_OTA_L", "C0:33:00:00:01:21");
        StandInHeadset right = new StandInHeadset("LTS21_OTA_R", "C0:33:00:00:02:21");
        ShadowGattLink.attach(left);
        ShadowGattLink.attach(right);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Lts21Activity.class).putExtra("key_page", true);
        Lts21Activity screen = Robolectric.buildActivity(Lts21Activity.class, open).setup().get();
        Intent[] update = new Intent[1];
        until(() -> {
            ShadowGattLink.advertise(left, -50);
            return (update[0] = shadowOf(screen).getNextStartedActivity()) != null;
        });
        assertEquals(LtsOtaNewActivity.class.getName(), update[0].getComponent().getClassName());
        // the update screen starts by itself: it downloads the firmware, then finds and updates both earbuds
        LtsOtaNewActivity ota = Robolectric.buildActivity(LtsOtaNewActivity.class, update[0]).setup().get();
        TextView l = ota.findViewById(R.id.lts_ota_l_tv), r = ota.findViewById(R.id.lts_ota_r_tv);
        String finish = ota.getString(R.string.finish);
        until(() -> {
            ShadowGattLink.advertise(left, -50);
            ShadowGattLink.advertise(right, -50);
            return finish.contentEquals(l.getText()) && finish.contentEquals(r.getText());
        });
        assertEquals(StandInHeadset.toHex(image).toUpperCase(), String.join("", right.received));
    }

    /** With Bluetooth off, the update screen finds nothing and says so; the user presses start again and is asked to turn Bluetooth on. */
    @Test
    public void asksToTurnBluetoothOnWhenTheUpdateStartsWithItOff() throws Exception {
        String server = StubServer.start();
        new OkHttpClient().newCall(new Request.Builder().url(server + "/stub/ota?device_id=LTS21&soft_version=V1.3&address=https://short.example/Si5WjL")
                .post(RequestBody.create(new byte[100])).build()).execute().close();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        LtsOtaNewActivity ota = Robolectric.buildActivity(LtsOtaNewActivity.class).setup().get();
        TextView start = ota.findViewById(R.id.lts_ota_start_tv);
        pause();
        start.performClick();                             // downloads the firmware, then looks for the earbuds
        until(() -> start.getVisibility() != android.view.View.VISIBLE);
        until(() -> start.getVisibility() == android.view.View.VISIBLE);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ota.getString(R.string.not_find_device).contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        pause();
        start.performClick();
        until(() -> BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    /** The auto answer and sleep switches, off on the headset, are switched on and show the headset's new state. */
    @Test
    public void switchesAutoAnswerAndSleepOn() {
        RecyclerView rows = openConnected().findViewById(R.id.frag_lts_rv);
        for (int row : new int[]{3, 4}) {          // auto answer, sleep
            rows.scrollToPosition(row);
            idle(1);
            SwitchCompat toggle = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_lts_switch_swt);
            assertFalse(toggle.isChecked());
            pause();
            rows.findViewHolderForAdapterPosition(row).itemView.performClick();
            until(() -> ((SwitchCompat) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_lts_switch_swt)).isChecked());
        }
        assertEquals(1, headset.autoAnswer);
        assertEquals(3, headset.sleepMinutes);
    }

    /** The search for the earbuds ends while the app is in the background: back on the screen, the not-found alert is up. */
    @Test
    public void showsTheNotFoundAlertAfterTheAppComesBack() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Lts21Activity.class).putExtra("key_page", true);
        ActivityController<Lts21Activity> controller = Robolectric.buildActivity(Lts21Activity.class, open).setup();
        idle(1);
        controller.pause().stop();
        idle(11);                                         // the ten-second search ends with nothing found
        controller.start().resume();
        Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("Lts21Fragment");
        until(() -> page.getChildFragmentManager().findFragmentByTag("DeviceAlertDialog") instanceof DeviceAlertDialog);
    }

    /** The user opens the Device tab, then its LTS21 row; the screen finds and connects the earbuds. */
    private Lts21Activity openConnected() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(2);
        home.findViewById(R.id.home_bottom_nag_hardware_ll).performClick();
        idle(1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Lts21Activity.class).putExtra("key_page", true);
        Lts21Activity screen = Robolectric.buildActivity(Lts21Activity.class, open).setup().get();
        until(() -> {
            ShadowGattLink.advertise(headset, -50);
            DeviceModel model = DeviceManager.getInstance().getLts21Device();
            return model != null && model.isConn;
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
