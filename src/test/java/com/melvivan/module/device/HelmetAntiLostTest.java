package com.melvivan.module.device;

import static com.melvivan.module.device.HelmetScreen.until;

import android.app.Application;

import androidx.appcompat.widget.SwitchCompat;

import com.melvivan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.StandInHelmet;

/**
 * The helmet screen's anti-lost switch, opened from the Device tab's helmet row: it shows the state
 * the helmet reports, and a tap switches the helmet's alarm. In a JVM of its own (see HelmetScreen).
 */
@RunWith(RobolectricTestRunner.class)
public class HelmetAntiLostTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInHelmet helmet = new StandInHelmet("BH51M-NEO", "C0:11:22:33:44:61", "A1:B2:C3:D4:E5:61", 0x61);

    @Test
    public void antiLostSwitchShowsAndSwitchesTheHelmetsState() throws InterruptedException {
        helmet.antiLost = true;

        DeviceActivity screen = HelmetScreen.open(app, helmet);
        SwitchCompat antiLost = screen.findViewById(R.id.anti_lost_switch_swt);
        until(antiLost::isChecked);
        unnamed.AndroidUtils.lastClickTime = 0; // the screens take a tap within half a second of the last one for a double tap
        screen.findViewById(R.id.item_device_helmet_anti_lost_rl).performClick();
        until(() -> !helmet.antiLost && !antiLost.isChecked());
    }
}
