package com.melvivan.module.device.ota;

import static com.melvivan.module.device.HelmetScreen.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.Taps;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.device.DeviceActivity;
import com.melvivan.module.device.DeviceCommActivity;
import com.melvivan.module.device.HelmetScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.device.ShadowGattLink;
import standin.device.StandInHelmet;
import stubs.server.StubServer;
import unnamed.DeviceManager;

/**
 * The helmet's firmware update, from the Device tab: the back office publishes firmware 1.0.6
 * for the BH60-NEO (a Nordic DFU zip: the image and its init packet); from the helmet screen's
 * device info the user updates it, the served Nordic DFU library sends it to the stand-in helmet's
 * bootloader, and the helmet comes back on 1.0.6, which its device info shows. In a JVM of its own
 * (see HelmetScreen).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDfuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInHelmet helmet = new StandInHelmet("BH60-NEO", "C0:11:22:33:44:62", "A1:B2:C3:D4:E5:62", 0x62);

    @Test
    @Config(qualifiers = Taps.PHONE)
    public void updatesTheHelmetFirmware() throws Exception {
        byte[] image = new byte[1024];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 31);
        int crc = 0xFFFF;
        for (byte b : image) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        // init packet: device type, revision, application version 106, one soft device (any), CRC-16
        byte[] init = {-1, -1, -1, -1, 106, 0, 0, 0, 1, 0, -2, -1, (byte) crc, (byte) (crc >> 8)};
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("application.bin"));
            out.write(image);
            out.putNextEntry(new ZipEntry("application.dat"));
            out.write(init);
        }
        new OkHttpClient().newCall(new Request.Builder().url(StubServer.start() + "/stub/ota?device_id=BH60_NEO&soft_version=V1.0.6")
                .post(RequestBody.create(zip.toByteArray(), MediaType.get("application/zip"))).build()).execute().close();

        DeviceActivity screen = HelmetScreen.open(app, helmet);
        pause();
        screen.findViewById(R.id.item_device_helmet_device_info_rl).performClick();
        FragmentActivity info = Robolectric.buildActivity(DeviceCommActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView rows = info.findViewById(R.id.f_device_info_rv);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        rows.scrollToPosition(2);   // the upgrade row, in the list below the top bar
        until(() -> rows.findViewHolderForAdapterPosition(2) != null);
        pause();
        Taps.tap(rows.findViewHolderForAdapterPosition(2).itemView);   // the upgrade row, by finger
        Intent update = shadowOf(info).getNextStartedActivity();
        assertEquals(DeviceDfuActivity.class.getName(), update.getComponent().getClassName());
        FragmentActivity ota = Robolectric.buildActivity(DeviceDfuActivity.class, update).setup().get();
        View upgrade = ota.findViewById(R.id.f_device_ota_submit_tv);
        until(upgrade::isShown);
        assertEquals(ota.getString(R.string.elnetro_start_ota), ((TextView) upgrade).getText().toString());
        assertTrue(upgrade.getGlobalVisibleRect(new Rect()));
        pause();
        upgrade.performClick();
        // the app restarts the helmet in its bootloader, finds it again and starts the DFU service (as Android would)
        until(() -> {
            ShadowGattLink.advertise(helmet, -50);
            return shadowOf(app).peekNextStartedService() != null;
        });
        Robolectric.buildService(CommDfuService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        until(() -> ota.getString(R.string.lvaill_ota_complete).equals(((TextView) ota.findViewById(R.id.f_device_ota_top_tv)).getText().toString()));
        assertArrayEquals(image, helmet.image.toByteArray());
        // the app connects the helmet again, which reads out its new version
        until(() -> {
            ShadowGattLink.advertise(helmet, -50);
            DeviceModel model = DeviceManager.getInstance().getHelmetDevice();
            return model.isConn && "V106".equals(model.softwareV);
        });
        // the helmet screen's device info, opened again, shows the new version
        pause();
        screen.findViewById(R.id.item_device_helmet_device_info_rl).performClick();
        RecyclerView after = Robolectric.buildActivity(DeviceCommActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get().findViewById(R.id.f_device_info_rv);
        until(() -> after.getAdapter() != null && after.getAdapter().getItemCount() == 3);
        after.scrollToPosition(1);
        until(() -> after.findViewHolderForAdapterPosition(1) != null);
        assertTrue(((TextView) after.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_device_end_val_tv)).getText().toString().endsWith("1.0.6"));
    }

    /** The screens take a tap within half a second of the last one for a double tap: the last tap is forgotten. */
    private static void pause() {
        unnamed.AndroidUtils.lastClickTime = 0;
    }
}
