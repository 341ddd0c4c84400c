package com.melvivan.module.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.aidl.BinderPool;
import com.melvivan.db.contentprovider.WorkoutContentProvider;
import com.melvivan.module.camera.CameraActivity;
import com.melvivan.module.camera.CameraActivityTest;
import com.melvivan.module.camera.CameraSurfaceView;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.module.device.pika.PikaManager;
import com.melvivan.module.device.pika.ui.PikaChangePasswordActivity;
import com.melvivan.module.device.pika.ui.PikaCommonSelectorActivity;
import com.melvivan.module.device.pika.ui.PikaDeviceNameActivity;
import com.melvivan.module.device.pika.ui.PikaScooterActivity;
import com.melvivan.module.device.dh01.Dh01MoreActivity;
import com.melvivan.module.device.dh01.fence.FenceActivity;
import com.melvivan.module.device.dh01.fence.FenceFragment;
import com.melvivan.module.device.pikalite.manager.PikaLiteManager;
import com.melvivan.module.device.pikalite.manager.PikaLogController;
import com.melvivan.module.device.pikalite.model.PikaLiteDebugInfo;
import com.melvivan.module.device.pikalite.ui.PikaLiteActivity;
import com.melvivan.module.device.pikalite.ui.PikaLiteFragment;
import com.melvivan.module.device.scooter.ColorPickerActivity;
import com.melvivan.module.device.scooter.LampEffectActivity;
import com.melvivan.module.device.scooter.LightsModeActivity;
import com.melvivan.module.device.scooter.ScManager;
import com.melvivan.module.device.scooter.ScooterFuncActivity;
import com.melvivan.module.device.amsu.AmsuFragment;
import com.melvivan.map.service.GeoFenceImplService;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.TalkActionType;
import com.melvivan.module.me.AccountFixture;
import com.melvivan.widget.TeamTalkLayout;
import com.melvivan.widget.dialog.DeviceGuideDialog;
import com.melvivan.widget.dialog.ScooterTipsDialog;
import com.melvivan.servers.BluetoothForegroundService;
import com.melvivan.servers.FunService;
import com.melvivan.servers.LossAlarmService;
import com.norvaria.BindDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.map.PlainMap;
import stubs.server.StubServer;

import standin.device.ShadowGattLink;
import standin.device.StandInAmsuVest;
import standin.device.StandInBodySensor;
import standin.device.StandInCadenceSensor;
import standin.device.StandInDevice;
import standin.device.StandInHeartRateSensor;
import standin.device.StandInHelmet;
import standin.device.StandInJetRemote;
import standin.device.StandInPika;
import standin.device.StandInPikaLite;
import standin.device.StandInScooter;
import unnamed.AndroidUtils;
import unnamed.TalkRoomManager;
import unnamed.DeviceConnectionManager;
import unnamed.DeviceManager;
import unnamed.FileUtil;
import unnamed.MusicPlayerClient;
import unnamed.MusicPlayerTest;
import unnamed.MusicScanner;
import unnamed.PlaylistManager;
import unnamed.ScooterBluetooth;
import unnamed.HeartRateFeedbackTimer;

/**
 * The Device tab's remote, sensor, scooter, Pika and DH01 screens, opened the way DeviceFragment
 * opens them, against the stand-in devices: the remote's key, the heart rate, the cadence and the
 * AMSU samples show, a light effect and colour reach the scooter and its tips close in the
 * background, the Pika checks its password and takes a speed level and a name, the Pika Lite is
 * found and its guide stays up when the screen turns, each Pika Lite run log counts only its own
 * distance, and the DH01 page leads to its fence map.
 * From the app's start, a helmet found from the Device tab: its camera key, its fall, the app going
 * to the background with it and back during its loss alarm; and a remote found there: its camera and talk keys.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> homePage;
    private ServiceController<FunService> funService;
    private ActivityController<DeviceActivity> devicePage;

    @Before
    public void bluetooth() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BleClient.getInstance().init(app);
        // The databases' handles outlive an earlier test's Application: this app's start finds no device stored there.
        com.melvivan.db.DBManager.getInstance().resetDB();
        unnamed.DatabaseManager.Holder.instance = new unnamed.DatabaseManager();
        unnamed.BluetoothScanManager.getInstance().scanner = null;   // no scanner of an earlier test's adapter
        // A phone is up for more than the 3 s the link keeps between two connects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @After
    public void release() {
        if (homePage != null) homePage.get().finish(); // the user leaves home, which lets go of the app's broadcasts
        if (funService != null) funService.destroy();
        // DeviceManager and the Pika's, the helmet's, the remote's and the scooter's links outlive the test's Application: the next test starts with new ones.
        PikaManager.getInstance().clearCurrentDevice();
        DeviceManager.getInstance().unregisterDeviceReceiver();
        DeviceManager.instance = null;
        ScooterBluetooth.instance = null;
        unnamed.HelmetManager.instance = null;
        unnamed.JetBluetoothManager.instance = null;
        unnamed.RemoteConnection.instance = null;
        unnamed.BleClient.instance = null;
        BleClient.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.work.impl.WorkManagerImpl.setDelegate(null); // the next test's app sets up its own WorkManager
        FunService.isHandlerRockEvent = true; // a remote's page left open (RockFragment.onResume) turned the keys' relay off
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
        devicePage = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        FragmentActivity activity = devicePage.get();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceBaseFragment page = (DeviceBaseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.act_device_container);
        page.connectDevice();
        until(() -> model.isConn);
        return page;
    }

    /** The Device tab's helmet row: the helmet screen finds the helmet and connects. */
    private void findHelmet(StandInHelmet helmet) {
        find(helmet, 1, DeviceManager.getInstance()::getHelmetDevice);
    }

    /** The Device tab's row of the type: its screen finds the device and connects. */
    private void find(StandInDevice device, int type, Supplier<DeviceModel> found) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        devicePage = Robolectric.buildActivity(DeviceActivity.class, new Intent(app, DeviceActivity.class)
                .putExtra("DEVICE_TYPE_KEY", type).putExtra("CONNECT_DEVICE_MAC_KEY", "")).setup();
        until(() -> {
            ShadowGattLink.advertise(device, -50);
            DeviceModel model = found.get();
            return model != null && model.isConn;
        });
    }

    /** The app's start: home, and the service that home starts, which follows the devices' keys and falls. */
    private ActivityController<HomeActivity> startApp() {
        if (!androidx.work.WorkManager.isInitialized()) Robolectric.setupContentProvider(WorkoutContentProvider.class, "com.melvivan.contentProvider.SQLite");
        homePage = Robolectric.buildActivity(HomeActivity.class).setup();
        funService = Robolectric.buildService(FunService.class, started(FunService.class, shadowOf(app)::getNextStartedService)).create().startCommand(0, 1);
        return homePage;
    }

    /** The next intent (of those the app started) that opens the given class. */
    private static Intent started(Class<?> type, Supplier<Intent> next) {
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent intent; found[0] == null && (intent = next.get()) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The helmet's camera key opens the camera over the app; pressed again, it takes the photo, which is saved. */
    @Test
    @Config(shadows = CameraActivityTest.JpegCamera.class)
    public void theHelmetsCameraKeyOpensTheCameraAndTakesAPhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        startApp();
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:22:00:00:00:1B", "A1:B2:C3:D4:E5:1B", 0x61);
        ShadowGattLink link = ShadowGattLink.attach(helmet);
        findHelmet(helmet);
        helmet.pressCameraButton(link);
        ActivityController<CameraActivity> cameraPage = Robolectric.buildActivity(CameraActivity.class, started(CameraActivity.class, shadowOf(app)::getNextStartedActivity)).setup();
        CameraActivity camera = cameraPage.get();
        ViewGroup preview = camera.findViewById(R.id.camera_surfaceview_fl);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((CameraSurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        until(() -> camera.cameraSession.previewing);
        File[] before = FileUtil.createFile("x").getParentFile().listFiles();
        helmet.pressCameraButton(link);
        until(camera::isFinishing);
        assertEquals((before == null ? 0 : before.length) + 1, FileUtil.createFile("x").getParentFile().listFiles().length);
        cameraPage.pause().stop().destroy();
    }

    /** Once the user has left the remote's page, the remote's camera key opens the camera. */
    @Test
    public void theRemotesCameraKeyOpensTheCamera() {
        startApp();
        StandInJetRemote jet = new StandInJetRemote("JET-1", "C0:22:00:00:00:1E");
        ShadowGattLink link = ShadowGattLink.attach(jet);
        find(jet, 2, DeviceManager.getInstance()::getRockDevice);
        devicePage.pause().stop().destroy();
        jet.press(StandInJetRemote.KEY_CAMERA, link);
        started(CameraActivity.class, shadowOf(app)::getNextStartedActivity);
    }

    /** Three songs in the list, a remote found from the Device tab: home plays, up the previous song, down the next, home pauses and plays again. */
    @Test
    public void theRemotesKeysPlayTheMusic() throws Exception {
        Robolectric.setupContentProvider(MusicPlayerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        MusicPlayerTest.addSong("first", 180_000);
        MusicPlayerTest.addSong("second", 240_000);
        MusicPlayerTest.addSong("third", 200_000);
        BinderPool.getInstance(app).unbindService(app); // an earlier test's app bound the pool, with no player behind it
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BinderPool.SERVICE), new BinderPool.BinderPoolImpl());
        startApp();
        MusicScanner.getInstance().loadMusic(app);
        until(() -> PlaylistManager.getInstance().getMusicList().size() == 3);
        StandInJetRemote jet = new StandInJetRemote("JET-1", "C0:22:00:00:00:21");
        ShadowGattLink link = ShadowGattLink.attach(jet);
        find(jet, 2, DeviceManager.getInstance()::getRockDevice);
        devicePage.pause().stop().destroy();
        MusicPlayerClient player = MusicPlayerClient.getInstance();
        jet.press(StandInJetRemote.KEY_HOME, link);
        until(() -> player.isPlaying() && "first".equals(player.getMusicInfo().getName()));
        jet.press(StandInJetRemote.KEY_UP, link);
        until(() -> player.isPlaying() && "third".equals(player.getMusicInfo().getName()));
        jet.press(StandInJetRemote.KEY_DOWN, link);
        until(() -> player.isPlaying() && "first".equals(player.getMusicInfo().getName()));
        jet.press(StandInJetRemote.KEY_DOWN, link);
        until(() -> player.isPlaying() && "second".equals(player.getMusicInfo().getName()));
        jet.press(StandInJetRemote.KEY_HOME, link);
        until(() -> !player.isPlaying());
        jet.press(StandInJetRemote.KEY_HOME, link);
        until(player::isPlaying);
    }

    /** A helmet paired before the user left home: when the app starts again, it reconnects and its camera key opens the camera. */
    @Test
    public void theHelmetPairedBeforeTheAppStartsAgainOpensTheCamera() {
        startApp();
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:22:00:00:00:20", "A1:B2:C3:D4:E5:20", 0x61);
        ShadowGattLink link = ShadowGattLink.attach(helmet);
        findHelmet(helmet);
        DeviceModel earlier = DeviceManager.getInstance().getHelmetDevice();
        devicePage.pause().stop().destroy();
        homePage.get().finish(); // the user leaves home
        homePage.pause().stop().destroy();
        funService.destroy();
        startApp();
        // the app's start loads the stored helmet and connects it
        until(() -> DeviceManager.getInstance().getHelmetDevice() != earlier && DeviceManager.getInstance().getHelmetDevice().isConn);
        helmet.pressCameraButton(link);
        started(CameraActivity.class, shadowOf(app)::getNextStartedActivity);
    }

    /** A logged-in rider creates a team: the paired remote's talk key talks to it while held. */
    @Test
    public void theRemotesTalkKeyTalksInTheTeam() throws Exception {
        AccountFixture.register(StubServer.start(), "13600000078");
        HomeActivity home = startApp().get();
        home.findViewById(R.id.home_bottom_nag_team_ll).performClick();
        until(() -> home.findViewById(R.id.team_create_btn) != null && home.findViewById(R.id.team_create_btn).isShown());
        home.findViewById(R.id.team_create_btn).performClick();
        until(() -> home.findViewById(R.id.frag_team_chat_room_ttl) != null && home.findViewById(R.id.frag_team_chat_room_ttl).isShown());
        StandInJetRemote jet = new StandInJetRemote("JET-1", "C0:22:00:00:00:1F");
        ShadowGattLink link = ShadowGattLink.attach(jet);
        find(jet, 2, DeviceManager.getInstance()::getRockDevice);
        devicePage.pause().stop().destroy();
        TeamTalkLayout talk = home.findViewById(R.id.frag_team_chat_room_ttl);
        link.notify(StandInJetRemote.JET_KEYS, new byte[]{StandInJetRemote.KEY_TALK});
        until(talk.talkButton::isPressed);
        TalkRoomManager.get().onPlayComplete(TalkActionType.START_RECORDING); // the start beep ends
        until(TalkRoomManager.get()::isTalking);
        link.notify(StandInJetRemote.JET_KEYS, new byte[]{StandInJetRemote.KEY_TALK + 16}); // its release
        until(() -> !TalkRoomManager.get().isTalking());
        TalkRoomManager.get().leaveRoom();
    }

    /** A helmet chosen by its address, switched on only after the scan's first 3 s, still connects. */
    @Test
    public void aChosenHelmetSwitchedOnAfterTheFirstScanWindowStillConnects() {
        startApp();
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:22:00:00:00:1E", "A1:B2:C3:D4:E5:1E", 0x61);
        ShadowGattLink.attach(helmet);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        devicePage = Robolectric.buildActivity(DeviceActivity.class, new Intent(app, DeviceActivity.class)
                .putExtra("DEVICE_TYPE_KEY", 1).putExtra("CONNECT_DEVICE_MAC_KEY", helmet.address)).setup();
        DeviceBaseFragment page = (DeviceBaseFragment) devicePage.get().getSupportFragmentManager()
                .findFragmentById(R.id.act_device_container);
        until(() -> page.presenter.scanResults != null);            // the scan's first window is open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shadowOf(page.presenter.scanHandler.getLooper()).idle();   // and closes with nothing found
        until(() -> {
            ShadowGattLink.advertise(helmet, -50);
            DeviceModel model = DeviceManager.getInstance().getHelmetDevice();
            return model != null && model.isConn;
        });
    }

    /** A fall that the helmet reports opens the SOS page. */
    @Test
    public void aFallOfTheHelmetOpensTheSosPage() {
        startApp();
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:22:00:00:00:1C", "A1:B2:C3:D4:E5:1C", 0x61);
        ShadowGattLink link = ShadowGattLink.attach(helmet);
        findHelmet(helmet);
        helmet.crash(link);
        started(SosNewActivity.class, shadowOf(app)::getNextStartedActivity);
    }

    /**
     * With the helmet connected, the app going to the background keeps its link in a foreground
     * service; the helmet lost meanwhile sounds the alarm; coming back stops both, showing the loss page.
     */
    @Test
    public void theAppInTheBackgroundWithTheHelmetStartsTheBluetoothServiceAndComingBackStopsTheLossAlarm() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<HomeActivity> home = startApp();
        StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:22:00:00:00:1D", "A1:B2:C3:D4:E5:1D", 0x61);
        helmet.antiLost = true;
        ShadowGattLink link = ShadowGattLink.attach(helmet);
        findHelmet(helmet);
        until(() -> DeviceManager.getInstance().getHelmetDevice().mAntiLostState);
        devicePage.pause().stop();
        home.pause().stop();
        started(BluetoothForegroundService.class, shadowOf(app)::getNextStartedService);
        link.disconnect();
        Robolectric.buildService(LossAlarmService.class, started(LossAlarmService.class, shadowOf(app)::getNextStartedService)).create().startCommand(0, 1);
        // The loss notification's channel is loud enough for its full-screen page and heads-up.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, app.getSystemService(NotificationManager.class)
                .getNotificationChannel(LossAlarmService.CHANNEL_ID).getImportance());
        home.start();
        assertEquals("STOP", started(BluetoothForegroundService.class, shadowOf(app)::getNextStartedService).getAction());
        until(() -> !LossAlarmService.Companion.getAlarming());
        started(HelmetLossActivity.class, shadowOf(app)::getNextStartedActivity);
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
    public void heartRateFromTheSensorShowsOnTheHeartRatePage() {
        StandInHeartRateSensor sensor = new StandInHeartRateSensor("HR-1", "C0:22:00:00:00:13");
        ShadowGattLink link = ShadowGattLink.attach(sensor);
        HeartFragment page = (HeartFragment) openConnected(sensor, 3);
        sensor.beat(72, link);
        until(() -> "72".equals(page.valueText.getText().toString()));
    }

    @Test
    public void bodySensorFoundOnTheHeartRatePageIsBoundFromItsBindScreen() {
        StandInBodySensor sensor = new StandInBodySensor("S02", "C0:22:00:00:00:1A", "2012345678");
        ShadowGattLink.attach(sensor);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FragmentActivity heartPage = Robolectric.buildActivity(DeviceActivity.class, new Intent(app, DeviceActivity.class)
                .putExtra("DEVICE_TYPE_KEY", 3).putExtra("CONNECT_DEVICE_MAC_KEY", "")).setup().get();
        Intent[] next = new Intent[1];
        until(() -> {
            ShadowGattLink.advertise(sensor, -50);
            return (next[0] = shadowOf(heartPage).getNextStartedActivity()) != null
                    && BindDeviceActivity.class.getName().equals(next[0].getComponent().getClassName());
        });
        FragmentActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, next[0]).setup().get();
        assertEquals("2012345678", ((TextView) bind.findViewById(R.id.device_sn)).getText().toString());
        bind.findViewById(R.id.tv_bond).performClick();
        assertEquals(TrainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals(sensor.address, DeviceConnectionManager.getInstance().getDeviceInfo().address);
        DeviceConnectionManager.getInstance().release();
    }

    @Test
    public void cadenceFromTheSensorShowsOnTheCadencePage() {
        StandInCadenceSensor sensor = new StandInCadenceSensor("CAD-1", "C0:22:00:00:00:14");
        ShadowGattLink link = ShadowGattLink.attach(sensor);
        CadenceFragment page = (CadenceFragment) openConnected(sensor, 4);
        sensor.pedal(90, 3, link);
        until(() -> "90".equals(page.valueText.getText().toString()));
    }

    /** The heart-rate row's page tells the AMSU vest by its data service and opens the AMSU page, which connects to it. */
    @Test
    public void amsuFoundOnTheHeartRatePageFeedsTheAmsuChart() {
        StandInAmsuVest vest = new StandInAmsuVest("AMSU-1", "C0:22:00:00:00:15");
        ShadowGattLink link = ShadowGattLink.attach(vest);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FragmentActivity heartPage = Robolectric.buildActivity(DeviceActivity.class, new Intent(app, DeviceActivity.class)
                .putExtra("DEVICE_TYPE_KEY", 3).putExtra("CONNECT_DEVICE_MAC_KEY", "")).setup().get();
        Intent[] next = new Intent[1];
        until(() -> {
            ShadowGattLink.advertise(vest, -50);
            return (next[0] = shadowOf(heartPage).getNextStartedActivity()) != null;
        });
        assertEquals(5, next[0].getIntExtra("DEVICE_TYPE_KEY", -1));
        FragmentActivity amsuPage = Robolectric.buildActivity(DeviceActivity.class, next[0]).setup().get();
        until(() -> {
            ShadowGattLink.advertise(vest, -50);
            DeviceModel model = DeviceManager.getInstance().getAmsuDevice();
            return model != null && model.isConn;
        });
        AmsuFragment page = (AmsuFragment) amsuPage.getSupportFragmentManager().findFragmentById(R.id.act_device_container);
        vest.sample(72, 16, 50, link);
        until(() -> page.chart.getLineData() != null && page.chart.getLineData().getEntryCount() >= 2);
        assertEquals(72f, page.chart.getLineData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    /** The training page opened after the vest has sampled draws the kept heart rate in the heart set and the breath rate in the breath set. */
    @Test
    public void trainingPageDrawsTheKeptHeartAndBreathInTheirOwnSets() {
        DeviceManager.getInstance().updateLightAdaptationCache(72, 16);
        TrainActivity page = Robolectric.buildActivity(TrainActivity.class).setup().get();
        assertEquals(72f, page.chart.getLineData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(16f, page.chart.getLineData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0f);
        page.finish();
    }

    /** Voice feedback of the training page goes on when the vest (type 5) drops and comes back. */
    @Test
    public void trainingPageVoiceFeedbackGoesOnWhenTheVestComesBack() {
        HeartRateFeedbackTimer voice = HeartRateFeedbackTimer.getInstance();
        voice.reset(); // an earlier test's DeviceManager holds its listener
        unnamed.PreferenceUtils.putInt(app, "body_plus_voice_feedback_period", 2);
        TrainActivity page = Robolectric.buildActivity(TrainActivity.class).setup().get();
        DeviceManager.getInstance().dispatchConnState(5, false);
        DeviceManager.getInstance().dispatchConnState(5, true);
        assertTrue(voice.started && voice.scheduled);
        voice.reset();
        page.finish();
    }

    /** The Device tab's scooter page finds the scooter by its name; on its lights page the user picks another effect, then its colour. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void scooterFoundFromTheDeviceTabTakesAPickedEffectAndItsColour() {
        StandInScooter scooter = new StandInScooter("L8-00000016", "C0:22:00:00:00:16");
        ScManager sc = ScManager.getInstance();
        FragmentActivity page = scooterPage(scooter);
        page.findViewById(R.id.scooter_lights_setting_rl).performClick();
        FragmentActivity lamp = Robolectric.buildActivity(LampEffectActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        Taps.tap(lamp.findViewById(R.id.lamp_mode_rl));
        LightsModeActivity modes = Robolectric.buildActivity(LightsModeActivity.class, shadowOf(lamp).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = modes.findViewById(R.id.light_mode_rv);
        list.scrollToPosition(2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(modes).getNextStartedActivity()) != null);
        assertEquals(2, scooter.lightEffect);
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, next[0]).setup().get();
        View plate = picker.findViewById(R.id.color_picker_view);
        plate.layout(0, 0, 100, 100);
        // Top left of the plate: no saturation, full value, white.
        plate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        until(() -> "FFFFFF".equals(scooter.colours[2]));
        sc.release();
    }

    /** On the scooter page (its status read) the headlights row and the lights page's switch and swatch reach the scooter; the functions page checks throttle and brake. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void scooterFromTheDeviceTabSwitchesItsLightsAndChecksThrottleAndBrake() {
        StandInScooter scooter = new StandInScooter("L8-00000017", "C0:22:00:00:00:17");
        FragmentActivity page = scooterPage(scooter);
        until(() -> "0000000000000017".equals(ScManager.getInstance().getScooter().serialNum));
        View headlights = page.findViewById(R.id.scooter_headlights_check_iv);
        pausedTap(page.findViewById(R.id.scooter_headlights_rl));
        until(() -> scooter.headlights == 1 && headlights.isSelected());
        pausedTap(page.findViewById(R.id.scooter_headlights_rl));
        until(() -> scooter.headlights == 0 && !headlights.isSelected());
        pausedTap(page.findViewById(R.id.scooter_lights_setting_rl));
        FragmentActivity lamp = Robolectric.buildActivity(LampEffectActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        pausedTap(lamp.findViewById(R.id.lamp_rl));
        until(() -> scooter.lamp == 1 && lamp.findViewById(R.id.sc_lights_setting_cl).isShown());
        pausedTap(lamp.findViewById(R.id.sc_color_picker_2_iv));
        until(() -> "FF9800".equals(scooter.colours[0]));
        pausedTap(page.findViewById(R.id.scooter_lights_func_rl));
        FragmentActivity funcs = Robolectric.buildActivity(ScooterFuncActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        pausedTap(funcs.findViewById(R.id.throttle_brake_rl));
        Taps.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> app.getString(R.string.check_success).equals(ShadowToast.getTextOfLatestToast()));
        ScManager.getInstance().release();
    }

    /** The scooter page's tips (as its check shows them for a scooter standing still): the user leaves the app within their 3 s and comes back. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void theScooterTipsCloseWhileTheAppIsInTheBackground() {
        FragmentActivity page = scooterPage(new StandInScooter("L8-00000018", "C0:22:00:00:00:18"));
        androidx.fragment.app.FragmentManager fragments = page.getSupportFragmentManager().findFragmentById(R.id.act_device_container).getChildFragmentManager();
        ScooterTipsDialog.newInstance().show(fragments, "ScooterTipsDialog");
        shadowOf(Looper.getMainLooper()).idle();
        devicePage.pause().saveInstanceState(new android.os.Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        devicePage.start().resume();
        assertNull(fragments.findFragmentByTag("ScooterTipsDialog"));
        ScManager.getInstance().release();
    }

    /** The lights' colour page opened before the scooter's data is read: a colour released on the picker leaves the page open. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void aColourReleasedOnThePickerBeforeTheScootersDataLeavesThePageOpen() {
        ScManager.getInstance().release();
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class,
                new Intent(app, ColorPickerActivity.class).putExtra("index", 2)).setup().get();
        View plate = picker.findViewById(R.id.color_picker_view);
        plate.layout(0, 0, 100, 100);
        plate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!picker.isFinishing());
    }

    /** The scooter's functions page opened in the LQ layout before the scooter's data is read shows its range row. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void theLqFunctionsPageOpensBeforeTheScootersData() {
        ScManager.getInstance().release();
        FragmentActivity funcs = Robolectric.buildActivity(ScooterFuncActivity.class,
                new Intent(app, ScooterFuncActivity.class).putExtra("isLq", true)).setup().get();
        assertEquals(View.VISIBLE, funcs.findViewById(R.id.range_ll).getVisibility());
    }

    /** A tap past the app's double-tap guard, as a finger's after a pause. */
    private static void pausedTap(View v) {
        AndroidUtils.lastClickTime = 0;
        Taps.tap(v);
    }

    /** The Device tab's scooter page, connected to the scooter it finds. */
    private FragmentActivity scooterPage(StandInScooter scooter) {
        ShadowGattLink.attach(scooter);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        devicePage = Robolectric.buildActivity(DeviceActivity.class, new Intent(app, DeviceActivity.class)
                .putExtra("key_page", true)).setup();
        FragmentActivity page = devicePage.get();
        until(() -> {
            ShadowGattLink.advertise(scooter, -50);
            return ScManager.getInstance().isConnected();
        });
        return page;
    }

    /** With none saved, the Device tab's Pika screen scans, finds the Pika Lite, opens its dashboard and connects; its last row opens the user guide. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void pikaLiteFoundFromTheDeviceTabConnectsOnItsDashboard() {
        StandInPikaLite pika = new StandInPikaLite("PIKA2-1", "C0:22:00:00:00:19");
        ShadowGattLink.attach(pika);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FragmentActivity activity = Robolectric.buildActivity(PikaLiteActivity.class,
                new Intent(app, PikaLiteActivity.class)).setup().get();
        until(() -> {
            ShadowGattLink.advertise(pika, -50);
            return PikaLiteManager.getInstance().isDeviceConnected();
        });
        PikaLiteFragment page = (PikaLiteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        until(() -> app.getString(R.string.pika_device_connected).equals(
                ((TextView) page.requireView().findViewById(R.id.tv_connect_state)).getText().toString()));
        Taps.tap(page.requireView().findViewById(R.id.con_user_guide));
        assertEquals(PikaCommonSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PikaLiteManager.getInstance().release();
    }

    /** The guide published for the Pika Lite shows on its first connect and stays up while the screen turns. */
    @Test
    @Config(qualifiers = Taps.PHONE)
    public void thePikaLitesGuideStaysUpWhenTheScreenTurns() throws Exception {
        String server = StubServer.start();
        String page = server + "/maps/api/staticmap?key=stand-in-map-key&size=806x1076&path=1,1|2,2";
        new OkHttpClient().newCall(new Request.Builder().url(server + "/stub/device_guide").post(new FormBody.Builder()
                .add("device_id", "PikaBoost2").add("guide", "[\"" + page + "\"]").build()).build()).execute().close();
        StandInPikaLite pika = new StandInPikaLite("PIKA2-2", "C0:22:00:00:00:1A");
        ShadowGattLink.attach(pika);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<PikaLiteActivity> screen = Robolectric.buildActivity(PikaLiteActivity.class, new Intent(app, PikaLiteActivity.class)).setup();
        until(() -> {
            ShadowGattLink.advertise(pika, -50);
            return guide(screen.get()) != null;
        });
        screen.recreate();
        assertEquals(java.util.List.of(page), guide(screen.get()).getGuideData().guide);
        PikaLiteManager.getInstance().release();
    }

    /** Two run logs of the Pika Lite an hour apart: the second one counts neither the first nor the hour between them. */
    @Test
    public void aSecondPikaLiteRunLogCountsOnlyItsOwnDistance() {
        PikaLogController log = PikaLogController.Companion.getInstance();
        long start = System.currentTimeMillis();
        runLog(log, start);
        String[] row = runLog(log, start + 3_600_000L);
        // A log's first report has ridden nothing yet; the hour at 36 km/h would be 36 km.
        assertEquals("0.0", row[row.length - 1]);
    }

    /**
     * The Pika Lite's debug report of the time (2628 motor counts, 36 km/h), logged as PikaLiteManager
     * logs it, in a run log closed as the feedback's log upload closes it; returns the row kept.
     */
    private static String[] runLog(PikaLogController log, long time) {
        PikaLiteDebugInfo report = new PikaLiteDebugInfo(time, (byte) 7, (byte) 0, 0, (short) 2628, (short) 360,
                (short) 10, (byte) 25, (byte) 30, (byte) 0, (byte) 0, 1, 0, 0, 0, 0.0);
        log.logRunInfo(report);
        String[] row = new String[1];
        until(() -> {
            log.finishRunInfoLog();
            File file = log.getRunInfoLogFile();
            try {
                java.util.List<String> lines = file == null ? java.util.List.of() : Files.readAllLines(file.toPath());
                String last = lines.isEmpty() ? "" : lines.get(lines.size() - 1);
                if (last.startsWith(report.getDateText() + ",")) row[0] = last;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return row[0] != null;
        });
        return row[0].split(",");
    }

    /** The user gives up when the Pika screen finds nothing; a Pika that turns up afterwards opens no screen. */
    @Test
    public void aPikaFoundAfterThePikaScreenGaveUpOpensNothing() {
        StandInPika pika = new StandInPika("SP:PIKA-4", "C0:22:00:00:00:1C", "000000");
        ShadowGattLink.attach(pika);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<PikaLiteActivity> screen = Robolectric.buildActivity(PikaLiteActivity.class, new Intent(app, PikaLiteActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        androidx.fragment.app.DialogFragment notFound = (androidx.fragment.app.DialogFragment)
                screen.get().getSupportFragmentManager().findFragmentByTag("DeviceAlertDialog");
        notFound.requireView().findViewById(R.id.negative_tv).performClick();
        screen.pause().stop().destroy();
        ShadowGattLink.advertise(pika, -50);
        // The scan's thread has handed the result on once it runs what follows it, or has ended with the scan.
        unnamed.BluetoothScanManager scan = unnamed.BluetoothScanManager.getInstance();
        Thread scanThread = scan.scanThread;
        boolean[] delivered = new boolean[1];
        scan.scanHandler.post(() -> delivered[0] = true);
        until(() -> delivered[0] || !scanThread.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static DeviceGuideDialog guide(FragmentActivity pikaLite) {
        androidx.fragment.app.Fragment page = pikaLite.getSupportFragmentManager().findFragmentById(R.id.container);
        return page == null ? null : (DeviceGuideDialog) page.getChildFragmentManager().findFragmentByTag("guide");
    }

    @Test
    @Config(qualifiers = Taps.PHONE)
    public void dh01MoreOpensTheFenceMap() {
        FragmentActivity dh01 = Robolectric.buildActivity(DeviceCommActivity.class,
                new Intent(app, DeviceCommActivity.class).putExtra("page", 4)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dh01.findViewById(R.id.top_bar_right_tv).performClick();
        Intent more = shadowOf(dh01).getNextStartedActivity();
        FragmentActivity moreScreen = Robolectric.buildActivity(Dh01MoreActivity.class, more).setup().get();
        Taps.tap(moreScreen.findViewById(R.id.dh01_map));
        Intent fence = shadowOf(moreScreen).getNextStartedActivity();
        assertEquals(FenceActivity.class.getName(), fence.getComponent().getClassName());
        FragmentActivity fenceScreen = Robolectric.buildActivity(FenceActivity.class, fence).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fenceScreen.getSupportFragmentManager().findFragmentById(R.id.act_fence_fl) instanceof FenceFragment);
    }

    @Test
    public void fenceNearTheRiderShowsOnTheDh01FenceMapAndAgainWhenReopened() throws Exception {
        String server = StubServer.start();
        // The back office publishes a crossing's fence; the app only reads the fences near the rider.
        new OkHttpClient().newCall(new Request.Builder().url(server + "/stub/fence").post(new FormBody.Builder()
                .add("name", "Crossing").add("latitude", "22.54").add("longitude", "114.05").add("radius", "200")
                .build()).build()).execute().close();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent open = new Intent(app, FenceActivity.class);
        ActivityController<FenceActivity> screen = Robolectric.buildActivity(FenceActivity.class, open).setup();
        Intent[] service = new Intent[1];
        until(() -> {
            shadowOf(gps).simulateLocation(fix(22.5401, 114.0501));
            return (service[0] = shadowOf(app).getNextStartedService()) != null;
        });
        ServiceController<GeoFenceImplService> fences = Robolectric.buildService(GeoFenceImplService.class, service[0]).create();
        until(() -> {
            shadowOf(gps).simulateLocation(fix(22.5401, 114.0501));
            return circles(screen.get().getWindow().getDecorView()) == 1;
        });
        // The user leaves the map and opens it again.
        screen.pause().stop().destroy();
        FragmentActivity again = Robolectric.buildActivity(FenceActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, circles(again.getWindow().getDecorView()));
        fences.destroy();
    }

    private static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** The fence circles drawn on the map under view. */
    private static int circles(View view) {
        int n = 0;
        if (view instanceof PlainMap) {
            for (PlainMap.Shape s : ((PlainMap) view).shapes()) if (s.kind == PlainMap.CIRCLE) n++;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += circles(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /** The saved Pika, opened from the Device tab, connects as the app restores it. */
    private FragmentActivity scooterScreen;

    private PikaManager restorePika(StandInPika pika) {
        ShadowGattLink.attach(pika);
        PikaManager manager = PikaManager.getInstance();
        manager.saveDeviceInfo(pika.address, pika.name);
        Robolectric.buildActivity(PikaLiteActivity.class, new Intent(app, PikaLiteActivity.class)).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PikaScooterActivity.class.getName(), next.getComponent().getClassName());
        scooterScreen = Robolectric.buildActivity(PikaScooterActivity.class, next).setup().get();
        DeviceManager.getInstance().restorePikaScooter();
        return manager;
    }

    @Test
    public void pikaWithItsPasswordTakesANewSpeedLevel() {
        StandInPika pika = new StandInPika("PIKA-1", "C0:22:00:00:00:17", "000000");
        PikaManager manager = restorePika(pika);
        until(() -> manager.getScooterDataValue().isVerifyPassword);
        PikaCommonSelectorActivity.Companion.startWithDevice(scooterScreen, 2, DeviceTypeEnum.PIKA_BOOST);
        Intent intent = shadowOf(scooterScreen).getNextStartedActivity();
        FragmentActivity speed = Robolectric.buildActivity(PikaCommonSelectorActivity.class, intent).setup().visible().get();
        RecyclerView list = speed.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> pika.speedLevel == 2 && manager.getScooterDataValue().speedLevel == 2);
    }

    @Test
    @Config(qualifiers = Taps.PHONE)
    public void pikaTakesANewName() {
        StandInPika pika = new StandInPika("PIKA-3", "C0:22:00:00:00:1B", "000000");
        PikaManager manager = restorePika(pika);
        until(() -> manager.getScooterDataValue().isVerifyPassword);
        Taps.tap(scooterScreen.findViewById(R.id.con_device_name));
        FragmentActivity edit = Robolectric.buildActivity(PikaDeviceNameActivity.class,
                shadowOf(scooterScreen).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_device_name)).setText("Trail Pika");
        edit.findViewById(R.id.top_bar_right_iv).performClick();
        until(edit::isFinishing);
        assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Trail Pika", pika.deviceName);
        assertEquals("Trail Pika", manager.getScooterDataValue().deviceName);
    }

    @Test
    public void pikaWithAnotherPasswordIsRefused() {
        StandInPika pika = new StandInPika("PIKA-2", "C0:22:00:00:00:18", "123456");
        PikaManager manager = restorePika(pika);
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && PikaChangePasswordActivity.class.getName().equals(next[0].getComponent().getClassName()));
        until(() -> !manager.isConnected());
        assertTrue(!manager.getScooterDataValue().isVerifyPassword);
    }

    /** A frame from the Pika's link whose length byte is wrong is passed over, and the next frame still comes through. */
    @Test
    public void aFrameWithAWrongLengthDoesNotHoldBackTheNextOne() {
        ScooterBluetooth link = new ScooterBluetooth(app);
        assertEquals(0, link.parseFrames("A5050102035A").length);
        assertArrayEquals(new String[]{"A5060102035A"}, link.parseFrames("A5060102035A"));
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
