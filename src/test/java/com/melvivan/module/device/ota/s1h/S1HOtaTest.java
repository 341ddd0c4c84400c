package com.melvivan.module.device.ota.s1h;

import static com.melvivan.module.device.HelmetScreen.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.device.DeviceActivity;
import com.melvivan.module.device.DeviceCommActivity;
import com.melvivan.module.device.HelmetScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.device.StandInHelmet;
import stubs.server.StubServer;
import unnamed.AndroidUtils;
import unnamed.OtaBleHelper;

/**
 * The S1H helmet's firmware update as far as it runs here (README): from the helmet screen's device
 * info the user opens the update screen, which downloads the file the back office published for its
 * fixed address (through the host setting); the upgrade sends the helmet its command and links it
 * again, and stops there, waiting for the Jieli OTA manager that is kept out. In a JVM of its own
 * (see HelmetScreen).
 */
@RunWith(RobolectricTestRunner.class)
public class S1HOtaTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadsItsFirmwareAndStopsAtTheUpgrade() throws Exception {
        byte[] image = new byte[600];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 13);
        new OkHttpClient().newCall(new Request.Builder().url(StubServer.start() + "/stub/ota?device_id=S1H&soft_version=V1.0.2&address=https://firmware.example/s1h/ble")
                .post(RequestBody.create(image)).build()).execute().close();
        StandInHelmet helmet = new StandInHelmet("S1H", "C0:11:22:33:44:71", "A1:B2:C3:D4:E5:71", 0x62);
        DeviceActivity screen = HelmetScreen.open(app, helmet);
        AndroidUtils.lastClickTime = 0;
        screen.findViewById(R.id.item_device_helmet_device_info_rl).performClick();
        FragmentActivity info = Robolectric.buildActivity(DeviceCommActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView rows = info.findViewById(R.id.f_device_info_rv);
        until(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null);
        AndroidUtils.lastClickTime = 0;
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();   // the upgrade row
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(S1HOtaActivity.class.getName(), open.getComponent().getClassName());
        S1HOtaActivity ota = Robolectric.buildActivity(S1HOtaActivity.class, open).setup().get();
        // the loading dialog stays up until the download has finished
        until(() -> ota.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment") == null);
        assertArrayEquals(image, Files.readAllBytes(new File(ota.getExternalFilesDir("dfu"), "s1h_dfu_tools_fm_ble.ufw").toPath()));

        AndroidUtils.lastClickTime = 0;
        ota.findViewById(R.id.btn_upgrade).performClick();
        until(() -> OtaBleHelper.getInstance().getConnectedDevice() != null);
        assertTrue(helmet.received.contains("55AA2B020100FF02"));
        assertNotNull(ota.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
        assertEquals(ota.getString(R.string.ota_upgrade_not_started), ((TextView) ota.findViewById(R.id.tv_upgrade_tips)).getText().toString());
    }
}
