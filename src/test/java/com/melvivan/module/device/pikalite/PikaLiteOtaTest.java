/*
 * Runs the Pika 2 update end to end. Each test publishes a zip to StubServer holding a firmware
 * file and a check-code text, saves the device in PikaLiteManager's prefs, opens PikaLiteActivity,
 * accepts its update offer dialog and taps upgrade on PikaLiteOtaActivity. It then polls for a
 * success or failure toast, advancing real time and the main looper together, and inspects what
 * StandInPikaLite received. setUp enables BLE, grants permissions and attaches the device to the
 * GATT shadow. release tears the singletons down so the next test starts from scratch.
 */
package com.melvivan.module.device.pikalite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvivan.R;
import com.melvivan.module.device.pikalite.manager.PikaLiteManager;
import com.melvivan.module.device.pikalite.ui.PikaLiteActivity;
import com.melvivan.module.device.pikalite.ui.PikaLiteOtaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.device.ShadowGattLink;
import standin.device.StandInPikaLite;
import stubs.server.StubServer;
import com.elnetro.ble.BleClient;
import unnamed.DeviceManager;

/**
 * The Pika 2's firmware update from the Device tab: its dashboard finds a newer driver-board
 * firmware on the server and offers it; the update screen downloads it and sends it to the
 * stand-in Pika 2, or refuses a file whose check code doesn't match.
 */
@RunWith(RobolectricTestRunner.class)
public class PikaLiteOtaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInPikaLite pika = new StandInPikaLite("PIKA2-OTA", "C0:22:00:00:00:1A");
    /**
     * Base URL returned by StubServer.start(), used to build the publish request.
     */
    private String server;

    @Before
    public void setUp() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        BleClient.getInstance().init(app);
        // Runs three seconds of main-looper time so the BLE client's startup work has run before
        // the server and the device link are set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        server = StubServer.start();
        ShadowGattLink.attach(pika);
    }

    /** The user unbinds the Pika 2; the Bluetooth layer outlives the test's Application. */
    @After
    public void release() {
        PikaLiteManager.getInstance().release();
        DeviceManager.getInstance().unregisterDeviceReceiver();
        // Clears the static instance fields so nothing from this test stays reachable through them
        // into the next one.
        DeviceManager.instance = null;
        unnamed.BleClient.instance = null;
        BleClient.getInstance().release();
        // Flushes any main-looper work posted by the releases above.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsTheNewerFirmwareToThePika() throws Exception {
        byte[] firmware = firmware();
        // D4C3B2A1 is 0xA1B2C3D4 written as its little-endian bytes D4 C3 B2 A1, which is the XOR
        // that firmware() builds into the file.
        FragmentActivity ota = upgradeWith(firmware, "D4C3B2A1");
        until(() -> ShadowToast.showedToast(app.getString(R.string.ota_complete)));
        assertArrayEquals(firmware, pika.firmware.toByteArray());
        // After a successful transfer, versions[3] holds the published 0.8.0. The refusal test
        // shows it stays {0, 0, 1} otherwise.
        assertArrayEquals(new int[]{0, 8, 0}, pika.versions[3]);
        assertEquals("V0.8.0", ((TextView) ota.findViewById(R.id.tv_up_to_date_version)).getText().toString());
    }

    @Test
    public void sendsAFirmwareWhoseCheckSumStartsWithAZeroDigit() throws Exception {
        // 0x0A1B2C3D in little-endian bytes is 3D 2C 1B 0A, so the expected check code text begins
        // with the digit 0 and must still match.
        byte[] firmware = firmware(0x0A1B2C3D);
        upgradeWith(firmware, "3D2C1B0A");
        until(() -> ShadowToast.showedToast(app.getString(R.string.ota_complete)));
        assertArrayEquals(firmware, pika.firmware.toByteArray());
    }

    @Test
    public void refusesAFileWhoseCheckCodeDoesNotMatch() throws Exception {
        // Same firmware as the first test, but the first byte of the code is 00 instead of D4, so
        // it does not match. Nothing may reach the device, and its version stays 0.0.1.
        upgradeWith(firmware(), "00C3B2A1");
        until(() -> ShadowToast.showedToast(app.getString(R.string.elnetro_fail)));
        assertEquals(0, pika.firmware.size());
        assertArrayEquals(new int[]{0, 0, 1}, pika.versions[3]);
    }

    /**
     * Publishes the driver board's firmware 0.8.0 with its check code, opens the saved Pika 2 from
     * the Device tab, takes the update its dashboard offers and taps upgrade.
     */
    private FragmentActivity upgradeWith(byte[] firmware, String vCode) throws Exception {
        // Builds the archive the server will serve: the firmware entry, then vCode.txt holding the
        // check code as ASCII text.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("PikaLite_B_000800.bin"));
            out.write(firmware);
            out.putNextEntry(new ZipEntry("vCode.txt"));
            out.write(vCode.getBytes(StandardCharsets.US_ASCII));
        }
        // Registers this body with StubServer for device_id PikaBoost2 at V0.8.0. The response is
        // closed at once because only the side effect matters.
        new OkHttpClient().newCall(new Request.Builder()
                .url(server + "/stub/ota?device_id=PikaBoost2&soft_version=V0.8.0&prompt_type=2")
                .post(RequestBody.create(zip.toByteArray(), MediaType.get("application/zip"))).build()).execute().close();

        PikaLiteManager.getInstance().saveDeviceToPrefs(pika.address, pika.name);
        FragmentActivity dashboard = Robolectric.buildActivity(PikaLiteActivity.class,
                new Intent(app, PikaLiteActivity.class)).setup().get();
        Fragment page = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        // The offer is a child fragment of the page in R.id.container with the tag ota_tips, so
        // the test polls that page's child manager until it appears.
        until(() -> page.getChildFragmentManager().findFragmentByTag("ota_tips") != null);
        DialogFragment offer = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("ota_tips");
        offer.requireView().findViewById(R.id.positive_tv).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PikaLiteOtaActivity.class.getName(), open.getComponent().getClassName());

        FragmentActivity ota = Robolectric.buildActivity(PikaLiteOtaActivity.class, open).setup().get();
        // Waits for the new version text so the upgrade tap comes only after the screen has loaded
        // the offer.
        until(() -> ((TextView) ota.findViewById(R.id.tv_new_version)).getText().toString().contains("V0.8.0"));
        ota.findViewById(R.id.tv_upgrade).performClick();
        return ota;
    }

    /** 600 bytes whose little-endian words XOR to 0xA1B2C3D4 (check code D4C3B2A1). */
    private static byte[] firmware() {
        return firmware(0xA1B2C3D4);
    }

    /** 600 bytes whose little-endian words XOR to check. */
    private static byte[] firmware(int check) {
        byte[] file = new byte[600];
        int rest = 0;
        for (int i = 4; i < file.length; i++) file[i] = (byte) (i * 7);
        // 600 − 4 = 596 is a multiple of 4, so on the last word (i = 596) i + 3 = 599 stays inside
        // the array.
        for (int i = 4; i < file.length; i += 4) {
            rest ^= (file[i] & 0xFF) | (file[i + 1] & 0xFF) << 8 | (file[i + 2] & 0xFF) << 16 | (file[i + 3] & 0xFF) << 24;
        }
        // Writing rest ^ check as word 0 makes the XOR of all 150 words equal rest ^ check ^ rest
        // = check.
        int first = rest ^ check;
        // Stored little-endian: byte b holds bits 8b to 8b+7 of first.
        for (int b = 0; b < 4; b++) file[b] = (byte) (first >> (8 * b));
        return file;
    }

    /** Real time and the main looper's time run together (the device's writes are paced in real time). */
    private static void until(BooleanSupplier done) {
        // Fails after 40 s of wall-clock time. Each pass sleeps 10 ms and then advances the main
        // looper by 30 ms, so looper time runs ahead of real time.
        long end = System.currentTimeMillis() + 40_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }
}
